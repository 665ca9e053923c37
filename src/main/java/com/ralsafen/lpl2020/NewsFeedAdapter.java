/*
 * Binds each NewsModel in a shared list to a news_item row with its title, detail text, a title
 * image and a thumbnail. The title image is loaded straight into its view, while the thumbnail
 * goes through Glide into a custom target that makes it the row's background. The adapter keeps
 * the list by reference, so each row shows what the list holds when that row is drawn. Tapping a
 * row's image area hands that item to openPlayer, which starts PlayerActivity with the item's
 * link, title and thumbnail URL.
 */
package com.ralsafen.lpl2020;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralsafen.lpl2020.OtherAct.NewsModel;

import java.security.MessageDigest;
import java.util.ArrayList;

public class NewsFeedAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so getCount and getView read the list's contents at the time
     * they run.
     */
    ArrayList<NewsModel> datalist;
    /**
     * Used for the inflater service, for every Glide request and for starting PlayerActivity.
     */
    Context context;

    public NewsFeedAdapter(Context context, ArrayList<NewsModel> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return this.datalist.size();
    }

    @Override
    public Object getItem(int i) {
        return this.datalist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return i;
    }


    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is and only a null convertView is inflated. That is why
        // every text, image, tag and listener below is set again for each position.
        if (view == null) {
            view = inflater.inflate(R.layout.news_item, null);
        }
        TextView titleText = view.findViewById(R.id.titleText);
        titleText.setText(datalist.get(i).title);
        RelativeLayout imagelayout = view.findViewById(R.id.imagelayout);
        TextView detailText = view.findViewById(R.id.detailText);
        detailText.setText(datalist.get(i).detail);
        final ImageView thumb = view.findViewById(R.id.thumb);
        ImageView titleImage = view.findViewById(R.id.titleImage);
        // This load goes straight into the view, so Glide replaces any request left on it by the
        // row's previous item.
        Glide.with(context).load(datalist.get(i).titleImage).into(titleImage);
        // An identity transformation: transform returns the input bitmap unchanged, and
        // updateDiskCacheKey adds nothing to the cache key.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new Transformation<Bitmap>() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {

            }

            @Override
            public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
                return resource;
            }
        });

        // Loaded into a custom target so the image becomes the background of thumb, not its
        // content. A reused row first drops the previous item's image and cancels its load, whose
        // target the row keeps as a tag.
        thumb.setBackground(null);
        // On a freshly inflated row the tag is still null, and Glide's clear does nothing with a
        // null target.
        Glide.with(context).clear((Target<?>) thumb.getTag(R.id.thumb));
        // The target returned by into is stored under the thumb id tag, so the next bind of this
        // row can clear it first.
        thumb.setTag(R.id.thumb, Glide.with(context).load(datalist.get(i).imgUrl).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                thumb.setBackground(drawable);
            }
        }));
        // i is final, so the listener opens the item this row was bound for. That item's link,
        // title and imgUrl become the extras url, name and image.
        imagelayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openPlayer(context, datalist.get(i).fireBaseLink, datalist.get(i).title, datalist.get(i).imgUrl);
            }
        });
        return view;
    }

    /**
     * Loads the interstitial and opens PlayerActivity; FragmentAdapter's cells open the same way.
     */
    static void openPlayer(Context context, String url, String name, String image) {
        // Reads the static MainActivity.fbAds, so MainActivity must have set it before any row is
        // tapped. The ad load is only started here, and the activity opens without waiting for it.
        MainActivity.fbAds.loadAd("YOUR_FB_PLACEMENT_ID");
        Intent intent = new Intent(context, PlayerActivity.class);
        // The extra keys url, name and image must match the keys PlayerActivity.onCreate reads
        // back.
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("image", image);
        context.startActivity(intent);
    }
}
