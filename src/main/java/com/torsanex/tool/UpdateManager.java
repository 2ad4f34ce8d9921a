package com.torsanex.tool;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Compares the installed versionName with the version that the store's details page publishes.
 */
public class UpdateManager
{
	public static final String STORE_URL = "http://play.google.com/store/apps/details?id=com.torsanex.girlswall";

	private Context mContext;
	private String mInstalledVersion;
	private String mPublishedVersion;

	public UpdateManager(Context context)
	{
		mContext = context;
	}

	/**
	 * Reads the published version; true when it differs from the installed one, false when the
	 * page names none. Throws when the page can't be read.
	 */
	public boolean isUpdate() throws IOException, NameNotFoundException
	{
		Element version = Jsoup.connect(STORE_URL).timeout(30000).get()
				.selectFirst("[itemprop=softwareVersion]");
		if (version == null) return false;
		mPublishedVersion = version.text().trim();
		mInstalledVersion = mContext.getPackageManager()
				.getPackageInfo(mContext.getPackageName(), 0).versionName;
		return !mPublishedVersion.equals(mInstalledVersion);
	}

	/**
	 * The update dialog's message: the installed and the published version that isUpdate read.
	 */
	public String getVersionInfo(Context context)
	{
		return "目前版本：" + mInstalledVersion + "\n最新版本：" + mPublishedVersion + "\n是否前往更新？";
	}
}
