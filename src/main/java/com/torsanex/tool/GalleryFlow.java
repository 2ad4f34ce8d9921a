package com.torsanex.tool;

import android.content.Context;
import android.widget.Gallery;

/**
 * The home screen's cover gallery.
 */
public class GalleryFlow extends Gallery
{
	public GalleryFlow(Context context)
	{
		super(context);
	}
}
