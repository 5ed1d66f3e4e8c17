/*
 * Draws its drawable as a circle with up to two rings around it. onDraw turns the drawable into a
 * bitmap and scales it so its shorter side fills the circle's diameter. A BitmapShader centres it,
 * then the rings are stroked around it. Ring thickness and the two colours are read once in the
 * constructor. A colour of 0, the default, leaves that ring out and gives its space to the image.
 * Paints and the matrix are reused across draws.
 */
package com.quararen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanrelio.sh.quararen.R;

/**
 * 圆形图片:图片取中间的正方形画成圆形,外面可有两道圆框
 * (border_thickness 每道圆框的粗细,border_inside_color 里圆框的颜色,border_outside_color 外圆框的颜色;
 * 没有设置颜色的圆框不画)
 */
public class CircleImageView extends ImageView {

	/**
	 * Pixel width of each ring. The same value is used for both rings, and the image shrinks by it
	 * once per coloured ring.
	 */
	private int borderThickness;
	/**
	 * 0 means no inner ring, so a fully transparent colour cannot be chosen.
	 */
	private int insideColor;
	private int outsideColor;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderThickness = a.getDimensionPixelSize(R.styleable.CircleImageView_border_thickness, 0);
		insideColor = a.getColor(R.styleable.CircleImageView_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.CircleImageView_border_outside_color, 0);
		a.recycle();
		// Stroke style makes drawCircle paint only the ring outline, not a filled disc.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Before layout or with no image, nothing is drawn, not even what ImageView would draw.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = drawableToBitmap(drawable, width, height);
		if (bitmap == null) {
			return;
		}

		float cx = width / 2f;
		float cy = height / 2f;
		float outerRadius = Math.min(width, height) / 2f;
		// Example: a 100x80 view, thickness 4, both colours set gives outerRadius 40, rings 2,
		// imageRadius 32.
		int rings = (insideColor != 0 ? 1 : 0) + (outsideColor != 0 ? 1 : 0);
		float imageRadius = outerRadius - rings * borderThickness;

		// 图片:取中间的正方形缩放到圆的直径
		float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: a 200x100 bitmap with imageRadius 32 gives side 100 and scale 0.64. The image
		// becomes 128x64, is centred on (cx, cy), and the circle clips the extra width.
		float scale = imageRadius * 2 / side;
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);

		if (borderThickness > 0) {
			borderPaint.setStrokeWidth(borderThickness);
			if (insideColor != 0) {
				borderPaint.setColor(insideColor);
				// A stroke is centred on its radius, so this ring covers imageRadius to
				// imageRadius + thickness. The outer ring below covers outerRadius - thickness to
				// outerRadius. With both set, the two bands touch.
				canvas.drawCircle(cx, cy, imageRadius + borderThickness / 2f, borderPaint);
			}
			if (outsideColor != 0) {
				borderPaint.setColor(outsideColor);
				canvas.drawCircle(cx, cy, outerRadius - borderThickness / 2f, borderPaint);
			}
		}
	}

	private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			// The bitmap is used directly without copying; ImageView's scaleType plays no part in
			// how it is drawn.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size (getIntrinsicWidth returns a value of 0 or less) are
		// drawn at the view's size. Non-bitmap drawables get a new bitmap on every draw.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
