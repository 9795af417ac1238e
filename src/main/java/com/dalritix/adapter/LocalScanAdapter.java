/*
 * Adapts a static list of ScanImage thumbnails for an AdapterView. Selected items are tracked as
 * position strings in picNumber. getView sets each cell's thumbnail height from the screen height,
 * and shows the check icon only for positions in picNumber. When the adapter is not in photo mode,
 * it also shows a play flag. Adding, deleting or changing the selection calls notifyDataSetChanged
 * so the view redraws.
 */
package com.dalritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvevan.R;
import com.dalritix.activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

public class LocalScanAdapter extends BaseAdapter{
	 /**
	  * Static, so every adapter instance reads and changes the same image list.
	  */
	 public static List<ScanImage> picList = new ArrayList<ScanImage>();
    /**
     * Holds positions as strings; getView looks them up with position+"", so callers must pass the
     * same decimal form.
     */
    private List<String> picNumber = new ArrayList<String>();
    private LayoutInflater inflater;
	private int  Y = MyAppliction.height;
	private  boolean isPhoto =false;
	
	
    public LocalScanAdapter (Context mContext,boolean isPhoto){
       inflater = LayoutInflater.from(mContext);
		this.isPhoto = isPhoto;
    }
    public int getCount() {
        return picList.size();
    }
    public String getItem(int position) {
        return picList.get(position).getFileName();
    }
    public ScanImage getItemL(int position) {
        return picList.get(position);
    }
    public void addNumber(String position){
    	picNumber.add(position);
    	notifyDataSetChanged();
    }
    public void addPhoto(ScanImage scanImage){
    	picList.add(scanImage);
    	notifyDataSetChanged();
    }
    public void delNumber(String position){
    	picNumber.remove(position);
    	notifyDataSetChanged();
    }
    public void clear(){
    	picNumber.removeAll(picNumber);
    	notifyDataSetChanged();
    }
	/**
	 * Removal goes through equals, which ScanImage does not override, so only the same objects are
	 * removed. The whole selection is then cleared because positions shift after removal.
	 */
	public void deletePhoto(List<ScanImage> loadimgLs) {

		for (ScanImage s : loadimgLs
				) {
			if(picList.contains(s)){
				picList.remove(s);
			}
		}
		picNumber.removeAll(picNumber);

		notifyDataSetChanged();

	}


    public long getItemId(int position) {
        return position;
    }
    /**
     * Cached child views, stored as the row tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView image1,image2,playImag;

    }



	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.imagelayout, null);
            holder.image1 = convertView.findViewById(R.id.snapshot_image);
            holder.image2 = convertView.findViewById(R.id.check_image);
            holder.playImag = convertView.findViewById(R.id.flag_image);
			
			// Height is (0.65·Y − 0.02·Y)/2, that is 0.315·Y. For Y = 1080: (702 − 21.6)/2 =
			// 340.2, truncated to 340.
			holder.image1.getLayoutParams().height = (int) ((Y * 0.65 - Y * 0.6 / 30) / 2.0);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
			// Bitmap and check drawable are set on every bind, because a recycled row may still
			// hold another item's image.
			holder.image1.setImageBitmap(picList.get(position).getBitmap());
            holder.image2.setImageResource(R.drawable.selecticon);

       if (!isPhoto)holder.playImag.setVisibility(View.VISIBLE);

	   // Check icon is VISIBLE only when this position's string is in picNumber, otherwise GONE.
	   if(picNumber.contains(position+""))holder.image2.setVisibility(View.VISIBLE);
	   else holder.image2.setVisibility(View.GONE);
	   
        return convertView;
    }
    
    
}
