/*
 * Shows the image files or the video files of one storage folder in a grid, and lets the user
 * select and delete them. onCreate picks the folder from an intent flag and starts
 * AsyncLoadedVideo. That task lists the folder newest first, decodes images at half size and sends
 * each tile to the adapter through publishProgress. For videos, a tile is sent only when an image
 * with the same base name exists, and that video's path is added to videolisttrue in the same
 * order as the tiles. A grid tap either toggles selection (kept in selectorFileLs and
 * selectedVideos) or opens a viewer. The delete button opens a dialog whose positive button
 * removes the chosen files and leaves select mode.
 */
package com.dalritix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvevan.R;
import com.zenvevan.utils.FileManageSys;
import com.dalritix.adapter.LocalScanAdapter;
import com.dalritix.adapter.ScanImage;
import com.dalritix.utils.SPUtils;
import com.dalritix.widget.MyVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LocalScanImageActivity extends BaseActivity {

    @BindView(R.id.photoic)
    ImageView photoic;
    @BindView(R.id.tv_join_albun)
    TextView tvJoinAlbun;
    @BindView(R.id.selector)
    ImageView selector;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.gridview)
    GridView grid;

    /**
     * While true, a grid tap toggles selection instead of opening a viewer.
     */
    private boolean isselector = false;
    /**
     * Tiles chosen in select mode. In video mode these are the thumbnail images, and
     * selectedVideos holds the matching video paths.
     */
    private List<ScanImage> selectorFileLs = new ArrayList<ScanImage>();
    private ScanImage loadimg;
    private LocalScanAdapter saImageItems;
    /**
     * Every decoded image in the folder. In video mode these are only thumbnail candidates for the
     * name matching in doInBackground.
     */
    private List<ScanImage> photolist = new ArrayList<ScanImage>();
    /**
     * Every video path found, whether or not it has a thumbnail.
     */
    private List<String> videolist = new ArrayList<>();
    /**
     * Only the videos that got a tile, in tile order, so a grid position also indexes this list.
     */
    private List<String> videolisttrue = new ArrayList<>();
    private List<String> selectedVideos = new ArrayList<>();
    String path = "";
    /**
     * One Intent is reused for every launch, and setClass and putExtra overwrite its earlier
     * values.
     */
    Intent intent = new Intent();
    private boolean isLocalPhoto = false;
    private boolean isEnglish = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_videos);
        ButterKnife.bind(this);
        // The language flag defaults to false and chooses between the English and the Chinese
        // button icons.
        isEnglish = (boolean) SPUtils.get(this,"isEnglish",false);
        if (isEnglish){
            selector.setImageResource(R.drawable.selecten_nor);
            delete.setImageResource(R.drawable.deleteen_nor);
        }else {
            selector.setImageResource(R.drawable.selectcn_nor);
            delete.setImageResource(R.drawable.deletecn_nor);
        }
        // When the extra is missing, the screen runs in photo mode.
        isLocalPhoto = getIntent().getBooleanExtra(FilesActivity.ISLOCALPHOTO, true);
        if (isLocalPhoto) {
            photoic.setBackgroundResource(R.drawable.ic_photo);
            path = FileManageSys.get_snapshot_path();
        } else {
            photoic.setBackgroundResource(R.drawable.ic_video);
            path = FileManageSys.get_record_path();
        }
        // The task can start before the adapter exists, because onProgressUpdate runs on the main
        // thread only after onCreate has returned and saImageItems has been set.
        new AsyncLoadedVideo().execute();
        back.setOnClickListener(new BackListener());
        delete.setOnClickListener(new DeleteListener());
        selector.setOnClickListener(new selectorListener());
        saImageItems = new LocalScanAdapter(LocalScanImageActivity.this, isLocalPhoto);

        grid.setAdapter(saImageItems);
        grid.setOnItemClickListener(new MyItemClick());


    }

    /**
     * Fills in the builder's delete button. Tiles are removed from the adapter first. Then each
     * file is deleted and the media scanner is asked to rescan its path so the gallery drops it.
     * In video mode the thumbnail images in selectorFileLs are deleted too, and the videos are
     * removed from videolisttrue and then deleted from disk. Finally select mode is reset to its
     * unselected icons.
     */
    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saImageItems.deletePhoto(selectorFileLs);
                for (ScanImage loadimg : selectorFileLs) {
                    File file = new File(loadimg.getFileName());
                    file.delete();
                    updateGallery(file.getAbsolutePath());
                }
                // removeAll on the list itself empties it.
                selectorFileLs.removeAll(selectorFileLs);
                for (String img : selectedVideos) {
                    if (videolisttrue.contains(img)) {
                        videolisttrue.remove(img);
                    }
                }
                for (String itemvideo : selectedVideos) {
                    File file = new File(itemvideo);
                    file.delete();
                    updateGallery(file.getAbsolutePath());

                }
                selectedVideos.removeAll(selectedVideos);
                isselector = false;
                if (isEnglish) {
                    selector.setImageResource(R.drawable.selecten_nor);
                    delete.setBackgroundResource(R.drawable.deleteen_nor);
                } else {
                    selector.setImageResource(R.drawable.selectcn_nor);
                    delete.setBackgroundResource(R.drawable.deletecn_nor);
                }
            }
        });
    }


    /**
     * The cancel button only closes the dialog.
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Null MIME types let the scanner infer the type from the path. The completion callback does
     * nothing.
     */
    private void updateGallery(String filename) {
        MediaScannerConnection.scanFile(this, new String[]{filename}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Path of the last tapped video. Being static, it is shared by every instance of this
     * activity.
     */
    static public String clickedVideo;

    private class MyItemClick implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position indexes both the adapter and, in video mode, videolisttrue.
            loadimg = saImageItems.getItemL(position);
            LocalScanAdapter.ViewHolder holder = (LocalScanAdapter.ViewHolder) view.getTag();
            if (!isLocalPhoto) {
                clickedVideo = videolisttrue.get(position);
            }
            if (isselector) {
                if (selectorFileLs.contains(loadimg)) {
                    holder.image2.setVisibility(View.GONE);
                    // The adapter records selected positions as strings; for example, position 3
                    // is stored as "3".
                    saImageItems.delNumber(position + "");
                    selectorFileLs.remove(loadimg);
                    if (!isLocalPhoto) {
                        selectedVideos.remove(clickedVideo);
                    }
                } else {
                    // The holder's image2 view is shown while a tile is selected and hidden when
                    // it is deselected.
                    holder.image2.setVisibility(View.VISIBLE);
                    saImageItems.addNumber(position + "");
                    selectorFileLs.add(loadimg);
                    if (!isLocalPhoto) {
                        selectedVideos.add(clickedVideo);
                    }
                }

            } else {
                if (isLocalPhoto) {
                    // Photo mode opens the pager at the tapped index, with modechose false.
                    intent.setClass(LocalScanImageActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_index", position);
                    intent.putExtra("filename", loadimg.getFilename());
                    intent.putExtra("modechose", false);
                } else {
                    intent.setClass(LocalScanImageActivity.this, MyVideoPlayer.class);
                    intent.putExtra(MyVideoPlayer.VIDEO_URL, clickedVideo);
                }
                startActivity(intent);
            }
        }

    }

    class BackListener implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }

    // 切换选择模式
    class selectorListener implements View.OnClickListener {
        public void onClick(View v) {
            if (!isselector) {
                if (saImageItems.getCount() != 0) {
                    if (isEnglish)
                        selector.setImageResource(R.drawable.selecten_sel);
                    else
                        selector.setImageResource(R.drawable.selectcn_sel);
                    isselector = true;
                }
            } else {
                isselector = false;
                if (isEnglish)
                    selector.setImageResource(R.drawable.selecten_nor);
                else
                    selector.setImageResource(R.drawable.selectcn_nor);
                if (saImageItems.getCount() != 0) {
                    saImageItems.clear();
                    selectorFileLs.removeAll(selectorFileLs);
                    selectedVideos.removeAll(selectedVideos);
                }
            }
        }
    }


    class DeleteListener implements View.OnClickListener {
        public void onClick(View v) {
            // The delete button does nothing outside select mode. With nothing selected it only
            // shows a toast.
            if (isselector) {
                if (selectorFileLs.isEmpty()) {
                    if (isLocalPhoto) {
                        Toast.makeText(LocalScanImageActivity.this, "selector Photo", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LocalScanImageActivity.this, "selector Video", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LocalScanImageActivity.this).setTitle("Tips");
                    // Both helpers change the same builder, so the dialog created after the second
                    // call has both buttons.
                    setPositiveButton(builder);
                    setNegativeButton(builder).create().show();
                }
            }

        }
    }

    /**
     * The result becomes true once any tile is published, and onPostExecute shows the empty toast
     * when it stays false.
     */
    class AsyncLoadedVideo extends AsyncTask<Object, ScanImage, Boolean> {

        @Override
        protected Boolean doInBackground(Object... params) {
            boolean result = false;
            File file = new File(path);
            if (!file.exists()) {
                // Creates the folder when it is missing, so the first visit lists an empty folder.
                file.mkdirs();
            }
            File[] files = file.listFiles();
            // A folder that could not be made or read lists nothing: no tile, so the empty toast.
            if (files == null)
                return false;

            // Sorts newest first. The long difference is compared rather than cast to int, so
            // large gaps cannot overflow; for example, if f2 is 5000 ms newer, diff is 5000,
            // compare returns 1, and f2 sorts before f1.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    long diff = (f2.lastModified() - f1.lastModified());
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }
            });


            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    String filename = files[i].getName();
                    // The extension test is case sensitive, so a file named "A.MP4" is skipped.
                    if (filename.endsWith(".mov") || filename.endsWith(".mp4") || filename.endsWith(".avi")
                            ) {
                        String filePath = files[i].getAbsolutePath();
                        videolist.add(filePath);
                    } else if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
                        String filePath = files[i].getAbsolutePath();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 halves each side, so a 4000x3000 photo decodes to
                        // 2000x1500, a quarter of the pixels.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                        // Files that fail to decode are skipped.
                        if (bitmap != null) {
                            ScanImage loadImage = new ScanImage(filePath, bitmap);
                            photolist.add(loadImage);
                            // In video mode images are collected but not shown; they only serve as
                            // thumbnails below.
                            if (isLocalPhoto) {
                                publishProgress(loadImage);
                                result = true;
                            }
                        }
                    }
                }
            }
            // 视频以同名图片作为缩略图
            if (!isLocalPhoto)
                for (String itemv : videolist) {
                    // Every accepted extension, dot included, is four characters, so "/d/a.mp4"
                    // and "/d/a.jpg" both reduce to "/d/a" and match.
                    String itemvname = itemv.substring(0, itemv.length() - 4);
                    for (ScanImage itemp : photolist) {
                        String itempname = itemp.getFileName().substring(0, itemp.getFileName().length() - 4);
                        if (itemvname.equals(itempname)) {
                            videolisttrue.add(itemv);
                            publishProgress(itemp);
                            result = true;
                            // Only the first matching image is used, so each video gets at most
                            // one tile.
                            break;
                        }
                    }
                }
            return result;
        }

        @Override
        public void onProgressUpdate(ScanImage... value) {
            for (ScanImage scanImage : value) {
                saImageItems.addPhoto(scanImage);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                if (isLocalPhoto)
                    Toast.makeText(LocalScanImageActivity.this, "No Photo", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(LocalScanImageActivity.this, "No Video", Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The adapter's static picList outlives this activity, so it is emptied here.
        LocalScanAdapter.picList.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
