package com.torlevex.support.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 *
 * ++ 비트맵 샘플링
 * - 비트맵의 해상도를 1/n로 낮춘다
 * - 원래 이미지의 가로/세로 크기가 최대한 메모리에 적합 크기라면, 처리 중 메모리가 부족할 가능성을 줄일 수 있다.
 */
public class BitmapUtils {

    /**
     * @param imagePath 이미지 파일 경로
     * @param reqWidth 필요한 가로크기 (px)
     * @param reqHeight 필요한 세로크기(px)
     * @param config 비트맵 Config
     * @return
     */
    public static Bitmap readImageWithSampling(String imagePath, int reqWidth, int reqHeight, Bitmap.Config config) {
        // 원본 이미지의 size
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: decodeFile allocates no pixels here and only fills outWidth and
        // outHeight, so the real size is known before any memory is spent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // 입력 이미지의 size
        int rawWidth = options.outWidth;
        int rawHeight = options.outHeight;

        // 원본 이미지를 얼마의 비율로 줄여야 하는지 결정한다.
        int inSampleSize = Math.min(rawWidth / reqWidth, rawHeight / reqHeight);

        options.inPreferredConfig = config;
        // Must be reset before the second decode, or it would again return no pixels.
        options.inJustDecodeBounds = false;
        // A result of 0 or 1 decodes at full size.
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        // Returns null if the file can't be decoded.
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 원형 비트맵의 둘레를 border로 설정한다.
     * @param bitmap 원형 비트맵
     * @param borderColor borderColor 색상
     */
    public static Bitmap addBorderToCircularBitmap(Bitmap bitmap, int borderSize, int borderColor) {
        // Calculate the circle size.
        int square = bitmap.getWidth() + borderSize * 2;
        // Create a transparent bitmap as big as the compute circle size.
        Bitmap output = Bitmap.createBitmap(square, square,
                Bitmap.Config.ARGB_8888);

        // Initiate a new Canvas instance.
        Canvas canvas = new Canvas(output);

        // Draw source bitmap into canvas (with even padding of borderSize).
        canvas.drawBitmap(bitmap, borderSize, borderSize, null);

        // Initiate a new Paint instance.
        Paint paint = new Paint();
        // Specify the border color
        paint.setColor(borderColor);
        // Set border style as stroke
        paint.setStyle(Paint.Style.STROKE);
        // Set border width
        paint.setStrokeWidth(borderSize);
        // Set anti alias true to reduce the pixilated(jagged) effect
        paint.setAntiAlias(true);

        // Draw the border circle on the canvas
        canvas.drawCircle(
                canvas.getWidth()/2, canvas.getWidth()/2, canvas.getWidth()/2-borderSize/2, paint
        );

        // The input bitmap is recycled, so callers must not use it after this call. The returned
        // bitmap is a new one.
        bitmap.recycle();

        // Output side is the input width plus 2 * borderSize, e.g. 100 + 2*4 = 108. The stroke
        // radius is side/2 - borderSize/2, which centres the stroke in the padding ring.
        return output;
    }


    /**
     * 원형 비트맵의 둘레를 그림자로 설정한다.
     * @param bitmap 원형 비트맵
     * @param shadowColor shadowColor 색상
     */
    public static Bitmap addShadowToCircularBitmap(Bitmap bitmap, int shadowSize, int shadowColor) {
        // Calculate the circle size.
        int square = bitmap.getWidth() + shadowSize * 2;
        // Create a transparent bitmap as big as the compute circle size.
        Bitmap output = Bitmap.createBitmap(square, square,
                Bitmap.Config.ARGB_8888);

        // Initiate a new Canvas instance.
        Canvas canvas = new Canvas(output);

        // Draw source bitmap into canvas (with even padding of shadowSize).
        canvas.drawBitmap(bitmap, shadowSize, shadowSize, null);

        // Initiate a new Paint instance.
        Paint paint = new Paint();
        // Specify the shadow color
        paint.setColor(shadowColor);
        // Set shadow style as stroke
        paint.setStyle(Paint.Style.STROKE);
        // Set shadow width
        paint.setStrokeWidth(shadowSize);
        // Set anti alias true to reduce the pixilated(jagged) effect
        paint.setAntiAlias(true);

        // Draw the shadow circle on the canvas
        canvas.drawCircle(square / 2, square / 2, square / 2 - shadowSize / 2, paint);

        // As with the border, the source bitmap is recycled and must not be reused by the caller.
        bitmap.recycle();

        return output;
    }
}
