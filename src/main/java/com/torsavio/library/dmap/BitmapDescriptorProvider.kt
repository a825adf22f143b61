/*
 * Adapts the map SDK's static BitmapDescriptorFactory to the MarkerIconFactory interface, so
 * callers can get marker icons from a resource, view, bitmap or asset path through an object they
 * can pass around.
 */
package com.torsavio.library.dmap

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.fenrano.api.MarkerIconFactory
import com.fenrano.api.maps.model.BitmapDescriptor
import com.fenrano.api.maps.model.BitmapDescriptorFactory

/**
 * Each method hands its arguments to the SDK factory unchanged and returns the descriptor it
 * builds.
 */
class BitmapDescriptorProvider : MarkerIconFactory<BitmapDescriptor> {
    override fun fromResource(ctx: Context, res: Int): BitmapDescriptor = BitmapDescriptorFactory.fromResource(ctx, res)

    override fun fromView(view: View): BitmapDescriptor = BitmapDescriptorFactory.fromView(view)

    override fun fromBitmap(bitmap: Bitmap): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

    override fun fromAsset(ctx: Context, path: String): BitmapDescriptor = BitmapDescriptorFactory.fromAsset(ctx, path)
}
