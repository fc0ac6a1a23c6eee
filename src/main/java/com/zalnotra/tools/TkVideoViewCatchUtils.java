/*
 * Keeps one shared pool of video SurfaceViewRenderer views, each mapped to the peer id it
 * currently shows, so views are reused instead of created again. The local user's peer id is
 * always stored as "main", and an empty string marks a renderer as free. getRenderer claims a free
 * renderer or the one already bound to that peer, detaching it from its old parent; if none fits,
 * it creates and records a new one. The clear methods unbind and detach renderers, except the
 * "main" one, and remove the rounded clipping that onSetRadius adds.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.talkcloud.room.TKRoomManager;

import java.util.HashMap;
import java.util.Set;

import org.tkwebrtc.EglBase;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

/**
 * 缓存视频视图
 */
public class TkVideoViewCatchUtils {
    /**
     * Renderer to peer id, where "" means free for any peer; no code here removes entries, so the
     * pool only grows.
     */
    private HashMap<SurfaceViewRenderer,String>  rendererArrayList = new HashMap<>();
    private static TkVideoViewCatchUtils mInstance;

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static TkVideoViewCatchUtils getmInstance(){
        synchronized (TkVideoViewCatchUtils.class) {
            if (mInstance == null) {
                mInstance = new TkVideoViewCatchUtils();
            }
            return mInstance;
        }
    }

    /**
     * Holds this instance's lock for the whole lookup. Example: with pool {R1:"", R2:"peerA"}, a
     * request for "peerB" skips R2 and finds R1 free, so R1 becomes "peerB" and is detached and
     * returned. Whichever key comes first in HashMap order and is free or already bound to the id
     * is the one chosen.
     */
    public SurfaceViewRenderer getRenderer(Context context,String perrid){
        synchronized (this){
            // Maps the local user's id to "main", the same key onClearSurfaceViewPeerid leaves
            // bound.
            if(perrid.equals(TKRoomManager.getInstance().getMySelf().peerId)) {
                perrid = "main";
            }
            if(rendererArrayList.size() > 0) {
                for (SurfaceViewRenderer renderer : rendererArrayList.keySet()) {
                    if (renderer == null){
                        continue;
                    }
                    if(TextUtils.isEmpty(rendererArrayList.get(renderer)) || perrid.equals(rendererArrayList.get(renderer))) {
                        rendererArrayList.put(renderer,perrid);
                        // Detached because a view that already has a parent cannot be added to
                        // another layout.
                        removeSelfFromParent(renderer);
                        if(renderer.getVisibility() != View.VISIBLE) {
                            renderer.setVisibility(View.VISIBLE);
                        }
                        return renderer;
                    }
                }
                // No reusable entry: a new renderer is created, recorded and returned; it has no
                // parent yet, so no detach is needed.
                SurfaceViewRenderer renderer = onCreateSurfaceView(context);
                rendererArrayList.put(renderer,perrid);
                if(renderer.getVisibility() != View.VISIBLE) {
                    renderer.setVisibility(View.VISIBLE);
                }
                return renderer;
            }else{
                SurfaceViewRenderer renderer = onCreateSurfaceView(context);
                rendererArrayList.put(renderer,perrid);
                if(renderer.getVisibility() != View.VISIBLE) {
                    renderer.setVisibility(View.VISIBLE);
                }
                return renderer;
            }
        }
    }



    /**
     * Same lookup as the two-argument overload, but rounded clipping with the given radius is also
     * applied to whichever renderer is returned.
     */
    public SurfaceViewRenderer getRenderer(Context context,String perrid,float redius){
        synchronized (this){
            if(perrid.equals(TKRoomManager.getInstance().getMySelf().peerId)) {
                perrid = "main";
            }
            if(rendererArrayList.size() > 0) {
                for (SurfaceViewRenderer renderer : rendererArrayList.keySet()) {
                    if (renderer == null){
                        continue;
                    }
                    if(TextUtils.isEmpty(rendererArrayList.get(renderer)) || perrid.equals(rendererArrayList.get(renderer))) {
                        rendererArrayList.put(renderer,perrid);
                        removeSelfFromParent(renderer);
                        if(renderer.getVisibility() != View.VISIBLE) {
                            renderer.setVisibility(View.VISIBLE);
                        }
                        onSetRadius(renderer,redius);
                        return renderer;
                    }
                }
                SurfaceViewRenderer renderer = onCreateSurfaceView(context);
                rendererArrayList.put(renderer,perrid);
                if(renderer.getVisibility() != View.VISIBLE) {
                    renderer.setVisibility(View.VISIBLE);
                }
                onSetRadius(renderer,redius);
                return renderer;
            }else{
                SurfaceViewRenderer renderer = onCreateSurfaceView(context);
                rendererArrayList.put(renderer,perrid);
                if(renderer.getVisibility() != View.VISIBLE) {
                    renderer.setVisibility(View.VISIBLE);
                }
                onSetRadius(renderer,redius);

                return renderer;
            }
        }
    }

    /**
     * Clips the view to a rounded rectangle with the given radius. The outline's width and height
     * come from the view's global visible rectangle. For example, a visible rect of
     * (100,200)-(400,350) gives a 300x150 outline at 0,0, so only the on-screen part sets the
     * size.
     */
    public void onSetRadius(View mPubVideoParent , float radius) {
        /* 增加圆角代码 */
        mPubVideoParent.setClipToOutline(true);
        mPubVideoParent.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                final Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                outline.setRoundRect(new Rect(0, 0,
                        rect.right - rect.left - 0, rect.bottom
                        - rect.top - 0), radius);
            }
        });
    }

    /**
     * Binds a renderer to a peer id directly, with the same "main" mapping; unlike getRenderer, it
     * takes no lock and does not detach or show the view.
     */
    public void onPutPerrid(SurfaceViewRenderer renderer,String perrid){
        if(perrid.equals(TKRoomManager.getInstance().getMySelf().peerId)) {
            perrid = "main";
        }
        rendererArrayList.put(renderer,perrid);
    }

    /**
     * Outline clipping is removed before the "main" check, so even the local renderer loses its
     * rounded corners; every other renderer is then marked free and detached.
     */
    public void onClearSurfaceViewPeerid(SurfaceViewRenderer renderer){
        if(renderer != null) {
            /* 增加圆角代码 */
            renderer.setClipToOutline(false);
            renderer.setOutlineProvider(null);
            /* 增加圆角代码 */
            if ("main".equals(rendererArrayList.get(renderer))){
                return;
            }
            rendererArrayList.put(renderer,"");
            if(renderer.getParent() != null) {
                removeSelfFromParent(renderer);
            }
        }
    }

    public void removeSelfFromParent(View v){
        if(v != null){
            ViewGroup parent = (ViewGroup)v.getParent();
            if(parent != null){
                if(parent instanceof ViewGroup){
                    parent.removeView(v);
                }
            }
        }
    }

    /**
     * Calling put on keys already in the map is not a structural change, so rewriting values while
     * iterating the key set does not throw ConcurrentModificationException.
     */
    public void onClearAllSurfaceViewPeerid(){
        Set<SurfaceViewRenderer> keys = rendererArrayList.keySet();
        for (SurfaceViewRenderer renderer: keys) {
            onClearSurfaceViewPeerid(renderer);
        }
    }

    /**
     * Each renderer gets its own new EGL context and the application context, and scales video to
     * fit while keeping the aspect ratio; init gets no event listener.
     */
    private SurfaceViewRenderer  onCreateSurfaceView(Context context){
        SurfaceViewRenderer surfaceViewRenderer = new SurfaceViewRenderer(context.getApplicationContext());
        surfaceViewRenderer.init(EglBase.create().getEglBaseContext(),null);
        surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        return surfaceViewRenderer;
    }



}
