/*
 * Turns each RouteMarkerInfo into markers on the DidiMap taken from the NavigationOverlay, and
 * keeps them in three collections: one MarkerGroup per added info, the markers currently shown,
 * and custom-icon markers held back because they overlap a shown one. addInfos drives creation:
 * createMarkers picks an icon through resolveIcon, mirroring it when another custom-icon info
 * already sits at the same uid, then adds one marker plus usually a themed default marker. Each
 * marker is then sorted into visibleMarkers or hiddenMarkers by screen-rect overlap. removeInfo
 * fades a group out, and 500 ms later onMarkerRemoved takes it off the map and reveals markers
 * that share a position. New markers follow the overlay's visibility.
 */
package com.fenrano.api;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.common.DayNight;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ElectriEyeMarkerLayer implements MarkerOverlayListener {

    /**
     * Holds the markers createMarkers produced for one info, so removeGroupByInfo can fade them
     * out together.
     */
    class MarkerGroup {
        @NonNull
        public RouteMarkerInfo info;
        public final List<MapMarker> markers = new ArrayList<>();

        private MarkerGroup() {}
    }

    private NavigationOverlay navigationOverlay = null;
    /**
     * Markers shown on the map, in the order they were accepted; addInfos derives z-indexes from
     * this order, and setMarkersVisible and setNightMode only touch these.
     */
    private final List<MapMarker> visibleMarkers;
    /**
     * Custom-icon markers that overlapped a shown one when added, kept invisible at alpha 0.5
     * until onMarkerRemoved moves them back into visibleMarkers.
     */
    private final List<MapMarker> hiddenMarkers;
    /**
     * One entry per info passed through addInfos, searched by uid in findMatchingInfo and by
     * equals in findGroup and removeGroupByInfo.
     */
    private final List<MarkerGroup> markerGroups;

    private final String[] emptyStringArray;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the layer; delayed removals and setMarkersVisible run there.
     */
    private final Handler uiHandler;

    /**
     * Without an overlay this returns false, so markers created then start hidden.
     */
    private boolean isOverlayVisible() {
        if(navigationOverlay != null) {
            return navigationOverlay.isVisible();
        }
        return false;
    }

    private ElectriEyeMarkerLayer() {
        uiHandler = new Handler();
        visibleMarkers = new ArrayList<>();
        hiddenMarkers = new ArrayList<>();
        markerGroups = new ArrayList<>();
        emptyStringArray = new String[] {};
    }

    public ElectriEyeMarkerLayer(NavigationOverlay navigationOverlay) {
        uiHandler = new Handler();
        visibleMarkers = new ArrayList<>();
        hiddenMarkers = new ArrayList<>();
        markerGroups = new ArrayList<>();
        emptyStringArray = new String[] {};
        this.navigationOverlay = navigationOverlay;
    }

    @Override
    public void onMarkerTap(MapMarker mapMarker) {

    }

    @Override
    public void onMarkerLongPress(MapMarker mapMarker) {

    }

    private final String nightMarkerIcon = "marker_watcher_normal_night.png";
    private final String dayMarkerIcon = "marker_watcher_normal_day.png";

    private String getThemeIconName() {
        return DayNight.isNight() ? nightMarkerIcon : dayMarkerIcon;
    }

    /**
     * An icon counts as custom when its name is set and is neither themed default icon, compared
     * ignoring case; a null info or null name is not custom.
     */
    private boolean isCustomIcon(RouteMarkerInfo electeyeInfo) {
        if(electeyeInfo == null) {
            return false;
        }
        String iconName = electeyeInfo.iconName;
        return iconName != null && !iconName.equalsIgnoreCase(nightMarkerIcon) && !iconName.equalsIgnoreCase(dayMarkerIcon);
    }

    /**
     * Same test as isCustomIcon, applied to the marker tag, which createMarkers,
     * getElectriEyeMarker and setNightMode set to the icon file name.
     */
    private boolean hasCustomIcon(MapMarker marker) {
        if(marker == null) {
            return false;
        }
        String mapMarkerTag = marker.getTag();
        return mapMarkerTag != null && !mapMarkerTag.equalsIgnoreCase(nightMarkerIcon) && !mapMarkerTag.equalsIgnoreCase(dayMarkerIcon);
    }

    /**
     * The 500 ms fade matches the delay in removeMarker, so the marker leaves the map just as it
     * becomes fully transparent.
     */
    private void markerAnimationOut(MapMarker markerOver) {
        if(markerOver == null) {
            return;
        }
        MarkerFadeAnimation animation = new MarkerFadeAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        markerOver.setAnimation(animation);
        markerOver.startAnimation();
    }

    /**
     * Only visible custom-icon markers with a different id can block; default-icon markers never
     * do. Because addInfos checks against visibleMarkers as built so far, an earlier marker wins
     * an overlap and the later one is hidden.
     */
    private boolean isClearOfOthers(@NonNull MapMarker marker) {
        boolean isClear = true;
        if(marker!=null) {
            for (int i = 0; i < visibleMarkers.size(); i++) {
                MapMarker markerOther = visibleMarkers.get(i);
                if (markerOther != null && !marker.getId().equalsIgnoreCase(markerOther.getId()) && hasCustomIcon(markerOther)) {
                    if (checkMarkerCollide(marker, markerOther)) {
                        isClear = false;
                        break;
                    }
                }
            }
        } else {
            isClear = false;
        }
        return isClear;
    }

    /**
     * A marker without a screen rect is treated as not overlapping anything.
     */
    private boolean checkMarkerCollide(MapMarker firstMarker, MapMarker markerOther) {
        if (firstMarker == null || markerOther == null) {
            return false;
        }
        boolean overlap = false;
        Rect firstRect = firstMarker.getScreenRect();
        Rect secondRect = markerOther.getScreenRect();
        if(firstRect!=null&&secondRect!=null) {
            overlap = Rect.intersects(firstRect, secondRect);
        }
        return overlap;
    }

    private void removeMarker(MapMarker marker) {
        if (marker == null) {
            return;
        }
        markerAnimationOut(marker);
        // The actual map removal and reveal wait for the fade to finish on the handler's thread.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onMarkerRemoved(marker);
            }
        }, 500);
    }

    /**
     * Takes the marker off the map, then reveals markers around the first remaining one. The first
     * visible marker not at the removed point becomes the anchor, and every marker at the anchor's
     * position is made opaque and shown. If there is no such visible marker, the first suitable
     * hidden marker becomes the anchor instead. Example: visible [A at P], hidden [B at P, C at
     * Q]; removing a marker at R anchors on P, so B moves to visibleMarkers and C stays hidden.
     */
    private void onMarkerRemoved(MapMarker marker) {
        LatLng preMarkerPoint = null;
        LatLng markerPoint = null;
        boolean visible = false;
        if (marker != null) {
            markerPoint = marker.getPosition();
            marker.remove();
        }
        int size = visibleMarkers.size();
        for (int i = 0; i < size; i++) {
            MapMarker mapMarker = visibleMarkers.get(i);
            if (mapMarker != null) {
                LatLng mapPoint = mapMarker.getPosition();
                if (mapPoint != null && markerPoint != null && mapPoint.equals(markerPoint)) {
                    continue;
                }
                if (!visible) {
                    preMarkerPoint = mapPoint;
                    mapMarker.setAlpha(1f);
                    mapMarker.setVisible(isOverlayVisible());
                    visible = true;
                }
                if (preMarkerPoint != null) {
                    mapPoint = mapMarker.getPosition();
                    if (mapPoint != null && mapPoint.equals(preMarkerPoint)) {
                        mapMarker.setAlpha(1f);
                        mapMarker.setVisible(isOverlayVisible());
                    }
                }
            }
        }
        // Hidden markers that match the anchor, or become it, are moved into visibleMarkers so
        // later overlap checks and visibility changes include them.
        Iterator<MapMarker> iterator = hiddenMarkers.iterator();
        while (iterator.hasNext()) {
            MapMarker mapMarker = iterator.next();
            if (mapMarker != null) {
                LatLng mapPoint = mapMarker.getPosition();
                if (mapPoint != null && markerPoint != null && mapPoint.equals(markerPoint)) {
                    continue;
                }
                if (!visible) {
                    preMarkerPoint = mapPoint;
                    mapMarker.setAlpha(1f);
                    mapMarker.setVisible(isOverlayVisible());
                    visible = true;
                    visibleMarkers.add(mapMarker);
                    iterator.remove();
                    continue;
                }
                if (preMarkerPoint != null) {
                    mapPoint = mapMarker.getPosition();
                    if (mapPoint != null && mapPoint.equals(preMarkerPoint)) {
                        mapMarker.setAlpha(1f);
                        mapMarker.setVisible(isOverlayVisible());
                        visibleMarkers.add(mapMarker);
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Writes the chosen name and usesDefaultIcon into the given info itself and returns that same
     * object. Types 1, 2, 8 and any unlisted type get the themed default icon. Types 3 and 4 build
     * a name from the speed field; for example, a mirrored type 3 with speed 60 gives
     * "marker_speed_right_60.png". The remaining types pick a fixed file, with a "_right" variant
     * when mirrored.
     */
    private @NonNull RouteMarkerInfo resolveIcon(RouteMarkerInfo electeyeInfo, boolean isMirror) {
        boolean areAll = false;
        String iconPath;
        switch(electeyeInfo.type) {
            case 1:
            case 2:
            case 8:
                iconPath = getThemeIconName(); areAll = true;
                break;
            case 3:
                if (isMirror) {
                    iconPath = "marker_speed_right_" + electeyeInfo.speed + ".png";
                } else {
                    iconPath = "marker_speed_" + electeyeInfo.speed + ".png";
                }
                break;
            case 4:
                if (isMirror) {
                    iconPath = "marker_speed_right_" + electeyeInfo.speed + ".png";
                } else {
                    iconPath = "marker_speed_" + electeyeInfo.speed + ".png";
                }
                break;
            case 5:
                iconPath = !isMirror ? "marker_watcher_bus.png" : "marker_watcher_bus_right.png";
                break;
            case 6:
                iconPath = !isMirror ? "marker_watcher_single.png" : "marker_watcher_single_right.png";
                break;
            case 7:
                iconPath = !isMirror ? "marker_watcher_emergency.png" : "marker_watcher_emergency_right.png";
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                iconPath = !isMirror ? "marker_watcher_range.png" : "marker_watcher_range_right.png";
                break;
            default:
                iconPath = getThemeIconName(); areAll = true;
        }
        electeyeInfo.iconName = iconPath;
        electeyeInfo.usesDefaultIcon = areAll;
        return electeyeInfo;
    }

    /**
     * Returns null when there is no map or when loading or adapting the asset throws anything, so
     * callers must check the result.
     */
    private @Nullable Bitmap loadBitmap(String iconPath) {
        DidiMap didiMap = getDidiMap();
        if(didiMap == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // 加载图片 文字相对于静态资源会有一个较高的像素密度 这里需要进行适配
            bitmap = XhResourceAdapter.adaptFromXhResource(NavUtils.getAssetBitmap(didiMap.getMapView().getContext(), iconPath, true));
        } catch (Throwable t) {}
        return bitmap;
    }

    /**
     * Adds the themed default marker at the info's uid. Its tag records the theme icon so
     * setNightMode can swap it. The z-index option of 13 is replaced by 0, which keeps it beneath
     * custom markers at 2 and above.
     */
    private @Nullable MapMarker getElectriEyeMarker(RouteMarkerInfo electeyeInfo) {
        if (electeyeInfo == null) {
            return null;
        }
        String themeIconName = getThemeIconName();
        DidiMap didiMap = getDidiMap();
        if(themeIconName == null || didiMap == null) {
            return null;
        }
        // 加载图片 文字相对于静态资源会有一个较高的像素密度 这里需要进行适配
        Bitmap bitmap;
        try {
            bitmap = XhResourceAdapter.adaptFromXhResource(NavUtils.getAssetBitmap(didiMap.getMapView().getContext(), themeIconName, true));
        } catch (Throwable t) {
            return null;
        }

        MapMarker marker = didiMap.addMarker((new MapMarkerOptions())
                .anchor(0.5f, 0.5f)
                .visible(isOverlayVisible())
                .icon(OverlayBitmapDescriptorFactory.fromBitmap(bitmap, false))
                .zIndex(13)
                .position(electeyeInfo.uid)
                .clickable(true));
        if (marker != null) {
            marker.setVisible(isOverlayVisible());
            marker.setTag(themeIconName);
            marker.setZIndex(0.0f);
            marker.setInfoWindowEnable(false);
        } else {
            NavUtils.navKeyLog("getElectriEyeMarker markElec addMarker error, map.isDestroyed:" + didiMap.isDestroyed());
        }
        return marker;
    }

    private DidiMap getDidiMap() {
        return navigationOverlay != null ? navigationOverlay.getDidiMap() : null;
    }

    /**
     * Returns null when the info is null, the map is missing, the icon name is null or the bitmap
     * fails to load. The list can also be empty if addMarker fails and no default marker is added.
     * findMatchingInfo runs before this info is grouped, so it only sees infos added earlier.
     */
    private @Nullable List<MapMarker> createMarkers(RouteMarkerInfo electeyeInfo) {
        if (electeyeInfo == null) {
            return null;
        }
        List<MapMarker> markers = null;
        RouteMarkerInfo toRender = electeyeInfo;
        RouteMarkerInfo matchingInDisplay = findMatchingInfo(toRender);
        // Resolving unmirrored first sets usesDefaultIcon, which the overlap test below reads.
        toRender = resolveIcon(toRender, false);
        boolean isMirror = false;
        boolean partnerHasDefault = false;

        // Two custom-icon infos at the same uid would draw on top of each other. The heavier one
        // keeps the left-side icon and the other is drawn mirrored to the right. If the marker
        // already displayed is heavier, it is redrawn mirrored (anchor 0,1), keeping its default
        // marker, and the new one stays unmirrored. Otherwise the new one is mirrored.
        if (matchingInDisplay != null && !matchingInDisplay.usesDefaultIcon && !toRender.usesDefaultIcon && matchingInDisplay.uid.equals(toRender.uid)) {
            // With equal weights the existing marker keeps its icon and the new one is mirrored.
            if (matchingInDisplay.weight > toRender.weight) {
                // 计算镜像
                MarkerGroup group = findGroup(matchingInDisplay);
                if (group.markers.size() > 0) {
                    MapMarker mapMarker = group.markers.get(0);
                    if (mapMarker != null) {
                        RouteMarkerInfo mirroredInfo = resolveIcon(matchingInDisplay, true);
                        Bitmap mirroredBitmap = loadBitmap(mirroredInfo.iconName);
                        if (mirroredBitmap != null) {
                            mapMarker.setAnchor(0.0f, 1.0f);
                            mapMarker.setIcon(OverlayBitmapDescriptorFactory.fromBitmap(mirroredBitmap, false));
                            mapMarker.setTag(mirroredInfo.iconName);
                        }
                    }
                    // Set once the partner group has a marker, even if the mirrored bitmap failed
                    // to load, so the new marker does not add a second default marker at that
                    // point.
                    partnerHasDefault = true;
                }
            } else {
                // 镜像
                isMirror = true;
            }
        }

        toRender = resolveIcon(toRender, isMirror);
        String iconName = toRender.iconName;
        boolean usesDefaultIcon = toRender.usesDefaultIcon;
        DidiMap didiMap = getDidiMap();
        if (iconName != null && didiMap != null) {
            Bitmap bitmap = loadBitmap(iconName);
            if(bitmap == null) {
                return null;
            }
            // A custom icon anchored at (1,1) sits above and left of its point, and a mirrored one
            // at (0,1) sits above and right, so the two stay side by side; default icons are
            // centred on the point.
            float anchorV = 1.0f;
            float anchorU = 1.0f;
            //判断同类电子眼
            if (usesDefaultIcon) {
                anchorU = 0.5f;
                anchorV = 0.5f;
            } else if (isMirror) {
                anchorU = 0.0f;
            }
            markers = new LinkedList<>();
                MapMarker marker = didiMap.addMarker((new MapMarkerOptions())
                        .anchor(anchorU, anchorV)
                        .visible(isOverlayVisible())
                        .icon(OverlayBitmapDescriptorFactory.fromBitmap(bitmap, false))
                        .zIndex(13)
                        .position(toRender.uid)
                        .clickable(true));
                if(marker != null) {
                    // A custom icon at 2 draws over the default marker at 0; addInfos later raises
                    // visible custom markers further.
                    float zIndex = 1.0f;
                    if (!usesDefaultIcon) {
                        zIndex = 2.0f;
                    }
                    marker.setZIndex(zIndex);
                    marker.setTag(iconName);
                    marker.setVisible(isOverlayVisible());
                    markers.add(marker);
                }
                // An unmirrored custom icon also gets a themed default marker at the same point,
                // unless its heavier partner there already has one. Only one is added per
                // position, so a mirrored partner does not duplicate it. A marker whose creation
                // failed is left out.
                if(!isMirror && !usesDefaultIcon && !partnerHasDefault) {
                    MapMarker electeyemarker = getElectriEyeMarker(toRender);
                    if (electeyemarker != null) {
                        markers.add(electeyemarker);
                    }
                }
            if (marker != null) {
                marker.setInfoWindowEnable(false);
            } else {
                NavUtils.navKeyLog("getElectriEyeMarker markElec addMarker error, map.isDestroyed:" + didiMap.isDestroyed());
            }
        }
        return markers;
    }

    /**
     * Removes from the map every marker in both lists and in every group, then empties all three
     * collections.
     */
    @Override
    public void clearAll() {
        if(visibleMarkers != null) {
            int size = visibleMarkers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    MapMarker mapMarker = visibleMarkers.get(i);
                    if (mapMarker != null) {
                        mapMarker.remove();
                    }
                }
            }
            visibleMarkers.clear();
        }

        if(hiddenMarkers != null) {
            int invalidSize = hiddenMarkers.size();
            if (invalidSize > 0) {
                for (int i = 0; i < invalidSize; i++) {
                    MapMarker invalidMarker = hiddenMarkers.get(i);
                    if (invalidMarker != null) {
                        invalidMarker.remove();
                    }
                }
            }
            hiddenMarkers.clear();
        }

        for(MarkerGroup group : markerGroups) {
            group.info = null;
            for(MapMarker marker : group.markers) {
                marker.remove();
            }
        }

        markerGroups.clear();
    }

    @Override
    public void setMarkersVisible(final boolean visible) {
        // Posted to the handler, so the change runs later on its thread. Hidden markers are not
        // touched and stay hidden.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for(MapMarker marker : visibleMarkers) {
                    if(marker != null) {
                        if (marker.isVisible() != visible) {
                            marker.setVisible(visible);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Every group whose info equals this one is removed.
     */
    @Override
    public void removeInfo(RouteMarkerInfo electeyeInfo) {
        Log.d("BJW", "remove: " + electeyeInfo.startId + " " + electeyeInfo.endId + " routeid: " + RouteInfo.routeId);
        removeGroupByInfo(electeyeInfo);
    }

    /**
     * Only markers tagged with the opposite theme's default icon are swapped; custom icons and
     * hidden markers are left as they are.
     */
    @Override
    public void setNightMode(boolean isNight) {
        for(MapMarker marker : visibleMarkers) {
            if(marker == null) {
                continue;
            }
            String mapMarkerTag = marker.getTag();
            if (mapMarkerTag == null || mapMarkerTag.length() <= 0) {
                continue;
            }
            // An icon that fails to load leaves the marker as it is.
            if (isNight) {
                Bitmap night = mapMarkerTag.equals(dayMarkerIcon) ? loadBitmap(nightMarkerIcon) : null;
                if (night != null) {
                    marker.setIcon(OverlayBitmapDescriptorFactory.fromBitmap(night, false));
                    marker.setTag(nightMarkerIcon);
                }
            } else {
                Bitmap day = mapMarkerTag.equals(nightMarkerIcon) ? loadBitmap(dayMarkerIcon) : null;
                if (day != null) {
                    marker.setIcon(OverlayBitmapDescriptorFactory.fromBitmap(day, false));
                    marker.setTag(dayMarkerIcon);
                }
            }
        }
    }

    @Override
    public void addInfos(List<RouteMarkerInfo> infos) {
        if(infos == null || infos.size() <= 0) {
            return;
        }

        // Infos are processed in list order. Each group is recorded before its markers are sorted,
        // so infos later in the same call can find it as a mirror partner.
        for(int i=0; i<infos.size(); i++) {
            RouteMarkerInfo marker = infos.get(i);
            if(marker != null) {
                Log.d("BJW", "add: " + marker.startId + " " + marker.endId);
                List<MapMarker> markers = createMarkers(marker);
                if(markers != null) {
                    addGroup(marker, markers);
                    for (MapMarker mapMarker : markers) {
                        if (hasCustomIcon(mapMarker)) {
                            if (isClearOfOthers(mapMarker)) {
                                visibleMarkers.add(mapMarker);
                            } else {
                                mapMarker.setAlpha(0.5f);
                                mapMarker.setVisible(false);
                                hiddenMarkers.add(mapMarker);
                            }
                        } else {
                            visibleMarkers.add(mapMarker);
                        }
                    }
                }
            }
        }

        // Visible custom markers get z-index visibleSize - i + 3, so earlier markers draw on top.
        // For example, with three visible markers, indexes 0, 1 and 2 get 6, 5 and 4. All of these
        // stay above the values 0 to 2 set during creation.
        int visibleSize = visibleMarkers.size();
        for(int i=0; i<visibleSize; i++) {
            MapMarker marker = visibleMarkers.get(i);
            if(marker!=null && hasCustomIcon(marker)) {
                marker.setZIndex((float) (visibleSize - i + 3));
            }
        }

    }

    private void addGroup(@NonNull RouteMarkerInfo info, @NonNull List<MapMarker> markers) {
        MarkerGroup group = new MarkerGroup();
        group.info = info;
        group.markers.addAll(markers);
        markerGroups.add(group);
    }

    /**
     * Returns the first earlier info at the same uid whose icon, as set by resolveIcon, is custom.
     */
    private @Nullable RouteMarkerInfo findMatchingInfo(@NonNull RouteMarkerInfo info) {
        RouteMarkerInfo targetInfo = null;
        for(MarkerGroup group : markerGroups) {
            if(!group.info.uid.equals(info.uid) || !isCustomIcon(group.info)) {
                continue;
            }
            targetInfo = group.info;
            break;
        }
        return targetInfo;
    }

    /**
     * Matches by equals, so the result depends on how RouteMarkerInfo defines equality; returns
     * null when no group matches.
     */
    private @Nullable MarkerGroup findGroup(@NonNull RouteMarkerInfo info) {
        MarkerGroup targetGroup = null;
        for(MarkerGroup group : markerGroups) {
            if(!group.info.equals(info)) {
                continue;
            }
            targetGroup = group;
            break;
        }
        return targetGroup;
    }

    private void removeGroupByInfo(@NonNull RouteMarkerInfo info) {
        Iterator<MarkerGroup> iterator = markerGroups.iterator();
        while (iterator.hasNext()) {
            MarkerGroup group = iterator.next();
            // Removal fades each marker out and removes it from the map later. It is taken out of
            // visibleMarkers and hiddenMarkers right away so the delayed reveal does not pick it.
            if (group.info.equals(info)) {
                for(MapMarker marker : group.markers) {
                    removeMarker(marker);
                    visibleMarkers.remove(marker);
                    hiddenMarkers.remove(marker);
                }
                iterator.remove();
            }
        }
    }

}
