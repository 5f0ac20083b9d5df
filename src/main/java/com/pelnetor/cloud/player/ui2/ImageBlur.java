/*
 * Produces blurred bitmaps with RenderScript's intrinsic blur and uses it to build a blurred
 * header background from a drawable resource. blurBitmap shrinks the input to 40 percent, blurs it
 * at radius 25, the intrinsic's maximum, and returns the smaller blurred copy.
 * createHeaderBackgroundDrawable decodes the resource, passes it through blurBitmap and wraps the
 * result in a drawable.
 */
package com.pelnetor.cloud.player.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.pelnetor.melocloud.free.R;

public final class ImageBlur {

    public static Bitmap blurBitmap(final android.content.Context context, Bitmap sentBitmap) {

        // Blur a scaled-down copy of the bitmap
        float smallSize = 0.40f;

        // For example, a 1000 by 600 source becomes 400 by 240.
        int newW = Math.round((float) sentBitmap.getWidth() * smallSize);

        int newH = Math.round((float) sentBitmap.getHeight() * smallSize);

        // Scaling down first cuts the number of pixels the blur has to process.
        sentBitmap = Bitmap.createScaledBitmap(sentBitmap, newW, newH, false);

        int radius = 25;

        // A second bitmap of the same size receives the output, since the input and output
        // allocations are separate.
        Bitmap bitmap = Bitmap.createBitmap(sentBitmap);

        // Add below lines for apply Renderscript
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, sentBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, bitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Copies the blurred pixels from the output allocation back into bitmap.
        tmpOut.copyTo(bitmap);
        // Frees the allocations, the script and the context once the result is copied; each call
        // creates and destroys its own RenderScript context.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();

        return bitmap;
    }

    public static BitmapDrawable createHeaderBackgroundDrawable(Context context){
        Bitmap original = BitmapFactory.decodeResource(context.getResources(), R.drawable.header_background);

        // The returned bitmap is 40 percent of the resource's size, and the drawable stretches it
        // wherever it is drawn.
        Bitmap background = blurBitmap(context, original);

        return new BitmapDrawable(context.getResources(), background);
    }
}
