/*
 * Updates a Wi-Fi indicator ImageView from system Wi-Fi broadcasts and offers static helpers that
 * inspect the current connection. On an RSSI change, onReceive sets the image level from
 * getStrength and records the raw reading from getRssi. A disconnect or Wi-Fi being switched off
 * sets the level to 0. Both instance methods treat a zero IP address as "not connected". They
 * query WifiManager through the static context stored by the constructor, not through the context
 * passed to onReceive. The static helpers report whether the Wi-Fi subnet matches a fixed prefix,
 * the first non-loopback IPv4 address, and whether the SSID starts with "FPV_".
 */
package com.dalritix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class WifiStateReceiver extends BroadcastReceiver {
	private ImageView wifiStateImage;
	public int rssid;
	/**
	 * Static, so it is shared by every instance; the most recently constructed receiver sets the
	 * context all of them use.
	 */
	static Context context;
	public WifiStateReceiver(Context context, ImageView wifiStateImage)
	{
		this.wifiStateImage =  wifiStateImage;
		WifiStateReceiver.context=context;
	}

	@Override
	public void onReceive(Context content, Intent intent) {
		int strength;
			System.out.println(intent.getAction());
			if(intent.getAction().equals(android.net.wifi.WifiManager.RSSI_CHANGED_ACTION))
			{
				 strength =  getStrength(context);
				wifiStateImage.setImageLevel(strength);
				// Raw RSSI reading from the connection, or 0 when the connection has no IP
				// address.
				rssid=getRssi(context);

		         }else  if (intent.getAction().equals(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)){//wifi连接上与否
					// Only the DISCONNECTED state clears the icon; other network states leave the
					// current level in place.
					NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);  
			        if(info.getState().equals(NetworkInfo.State.DISCONNECTED)){  
			        	wifiStateImage.setImageLevel(0);
	    }
				}else  if (intent.getAction().equals(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			        // A missing extra defaults to WIFI_STATE_DISABLED, which also clears the icon.
			        int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_DISABLED);  
			        if(wifistate==WifiManager.WIFI_STATE_DISABLED) {  
			        	wifiStateImage.setImageLevel(0);
			} 
			
			
	}					
}

	/**
	 * Returns the RSSI exactly as WifiInfo reports it, but only when an IP address is assigned;
	 * otherwise 0.
	 */
	public int getRssi(Context context)
	{
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		int rssI=wi.getRssi();
		int strength = 0;
		if (wi.getIpAddress() != 0)
		{
		strength=rssI;
		}
		else
		strength = 0;			
		return strength;
	}
	
	
	public int getStrength(Context context)
	{
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		int strength;
		if (wi.getIpAddress() != 0)
		{
			// With 5 levels, calculateSignalLevel returns 0 to 4, matching the range passed to
			// setImageLevel.
			strength = WifiManager.calculateSignalLevel(wi.getRssi(), 5);

			// On Huawei devices level 3 is raised to 4, so a reading that maps to 3 there shows
			// the full icon.
			if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
				if (strength == 3){
					strength = 4;
				}
			}
		}

		else
		strength = 0;
		
		return strength;
	}
	/**
	 * Returns 1 when the first three octets of the Wi-Fi address are exactly 192.168.199 and 2
	 * otherwise. For example, an address in that subnet becomes "192.168.199" through intToIp and
	 * yields 1.
	 */
	public static int getIpAddress(Context context) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		int ipAddress = wifiInfo.getIpAddress();

		Log.e("Wifi ip","---->"+ipAddress);
		String ip = intToIp(ipAddress);

		System.out.println("ip地址："+ip);
		int isFPVState;
		String ijkIp = "192.168.199";
		if(ijkIp.equals(ip)){
			isFPVState =1;
			Log.d("ijkIp", "getIpAddress: ijkIp");
		}else {
			isFPVState =2;
		}

		return isFPVState;
	}

	/**
	 * Walks every interface and returns the first IPv4 address that is not loopback. Returns ""
	 * when none is found or the interface list cannot be read.
	 */
	public static String getLocalHostIp(){
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
						ipaddress = ip.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException e) {
			Log.e("feige", "获取本地ip地址失败");
			e.printStackTrace();
		}
		return ipaddress;
	}


	/**
	 * Builds only three dotted octets, taking the lowest byte of the int as the first octet, so
	 * the last octet never appears.
	 */
	public static String intToIp(int i) {
		return (i & 0xFF ) + "." +
				((i >> 8 ) & 0xFF) + "." +
				((i >> 16 ) & 0xFF) ;
	}

	public static boolean getWifiName(Context con) {
		boolean isFPVState = false;
		WifiManager wifi_service = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi_service.getConnectionInfo();
		// getSSID can return the name wrapped in double quotes; those are removed before
		// comparing.
		String wifiname = wifiInfo.getSSID().replaceAll("\"", "");
		String ssid[] = {
				"FPV_"
		};
		// A name must be strictly longer than the prefix to match: "FPV_1234" gives true, while
		// "FPV_" alone gives false.
		for (int i = 0; i < ssid.length; i++) {
			if (wifiname.length() > ssid[i].length()) {
				String wifipre = wifiname.substring(0, ssid[i].length());
				if (ssid[i].equals(wifipre)) {
					isFPVState = true;
					return isFPVState;
				}
			}
		}
		return isFPVState;
	}

}
