package com.torsavio.library.dmap

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.fenrano.api.hh0
import com.fenrano.api.maps.model.BitmapDescriptor
import com.fenrano.api.maps.model.BitmapDescriptorFactory

/**
 * Every overload returns a descriptor built by BitmapDescriptorFactory, so one provider covers
 * resource ids, views, bitmaps and asset paths.
 */
class BitmapDescriptorProvider : hh0<BitmapDescriptor> {
    override fun a(ctx: Context, res: Int): BitmapDescriptor = BitmapDescriptorFactory.fromResource(ctx, res)

    override fun a(res: View): BitmapDescriptor = BitmapDescriptorFactory.fromView(res)

    override fun a(res: Bitmap): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(res)

    override fun a(ctx: Context, res: String): BitmapDescriptor = BitmapDescriptorFactory.fromAsset(ctx, res)
}
