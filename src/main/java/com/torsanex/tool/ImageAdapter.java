/*
 * Builds a gallery adapter over a list of cover records, with one prebuilt image view for each
 * cover. The constructor only stores its inputs. createReflectedImages must run before the adapter
 * is shown, because until then mImages is empty and getCount returns 0 even when covers exist.
 * Each view holds one bitmap: the decoded image, a gap, then a flipped copy of the image's lower
 * half that fades out. getView returns the prebuilt view for a position and ignores convertView,
 * so views are never recycled.
 */
package com.torsanex.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torsanex.db.data.CoverGirls;
import com.torsanex.girlswall.R;

import java.util.List;

/**
 * The cover gallery's adapter: position n shows cover n with its reflection.
 */
public class ImageAdapter extends BaseAdapter
{
	/**
	 * Pixels of blank space between the image and its reflection. They are added to every built
	 * bitmap's height.
	 */
	private static final int REFLECTION_GAP = 4;

	private Context mContext;
	private List<CoverGirls> mCovers;
	private int mDensity;
	/**
	 * Starts empty so that getCount is 0 until the reflected views are built.
	 */
	private ImageView[] mImages = new ImageView[0];

	public ImageAdapter(Context context, List<CoverGirls> covers, int density)
	{
		mContext = context;
		mCovers = covers;
		mDensity = density;
	}

	/**
	 * Builds, for each cover in order, an ImageView of the cached cover image (the launcher icon
	 * where there is none) with its lower half mirrored and fading out below it.
	 */
	public boolean createReflectedImages()
	{
		mImages = new ImageView[mCovers.size()];
		for (int i = 0; i < mCovers.size(); i++)
		{
			String path = mCovers.get(i).getGirlsImgSDPath();
			// decodeFile returns null for a missing or undecodable file, and that case falls
			// through to the launcher icon.
			Bitmap original = path == null ? null : BitmapFactory.decodeFile(path);
			if (original == null)
				original = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
			int width = original.getWidth();
			int height = original.getHeight();

			Matrix matrix = new Matrix();
			// A vertical flip, so the cropped half is drawn upside down under the image.
			matrix.preScale(1, -1);
			// Takes the rows from height / 2 to the bottom. For a height of 20 that is rows 10 to
			// 19, a 10-row reflection.
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
			// The bitmap holds the image, the reflection and the gap. A 10 by 20 image gives 20 +
			// 10 + 4 = 34 rows.
			Bitmap withReflection = Bitmap.createBitmap(width, height + height / 2 + REFLECTION_GAP, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);
			Paint paint = new Paint();
			// The fade starts at alpha 0x70 where the image ends and falls to 0 at the bottom.
			// DST_IN keeps what is already drawn and scales its alpha by the paint's, so the
			// reflection fades out.
			paint.setShader(new LinearGradient(0, height, 0, withReflection.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, withReflection.getHeight(), paint);

			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(withReflection);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Every view gets the same 120 by 180 size times mDensity, whatever the bitmap's size.
			// FIT_CENTER scales the bitmap into that box.
			imageView.setLayoutParams(new Gallery.LayoutParams(120 * mDensity, 180 * mDensity));
			mImages[i] = imageView;
		}
		return true;
	}

	public int getCount()
	{
		// Counts the built views, not mCovers, so a list that grows later is not shown until the
		// views are rebuilt.
		return mImages.length;
	}

	public Object getItem(int position)
	{
		// The position must be inside mCovers, or List.get throws.
		return mCovers.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Returns the same instance for a position on every call.
		return mImages[position];
	}
}
