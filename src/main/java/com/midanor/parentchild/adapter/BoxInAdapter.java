/*
 * Lists the entries of a BabyListObj as rows with a name, a time and a thumbnail, and hands
 * playback to a service rather than playing anything itself. getView reuses recycled rows through
 * a Holder kept in the view tag and resets each row's play controls. It then starts a thumbnail
 * download, guarded by a URL tag so that a late result lands only on a row still showing that
 * item. Tapping a row sends an intent carrying the play order, the item id and its audio URL.
 */
package com.midanor.parentchild.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.parentchild.R;
import com.midanor.parentchild.data.BabyListObj;
import com.midanor.parentchild.data.BabyObj;
import com.midanor.parentchild.util.AsyncImageSoft;
import com.midanor.parentchild.util.ImageDownLoader;
import com.midanor.parentchild.util.MusicUtil;

public class BoxInAdapter extends BaseAdapter {
    Context context;
    BabyListObj babyListObj;
    LayoutInflater inflater;
    private ImageDownLoader mImageDownLoader;
    AsyncImageSoft asyncImageSoft = new AsyncImageSoft("left");

    public BoxInAdapter(Context context, BabyListObj babyListObj) {
        this.context = context;
        this.babyListObj = babyListObj;
        inflater = LayoutInflater.from(context);
        mImageDownLoader = new ImageDownLoader(context);
    }

    /**
     * The list size is read on every call, so changes to the BabyListObj's list appear after
     * notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return babyListObj.getBabyObjs().size();
    }

    @Override
    public Object getItem(int position) {
        return babyListObj.getBabyObjs().get(position);
    }

    /**
     * The position doubles as the id, so ids shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflation and findViewById run once per row, and recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_boxin, null);
            holder.name = (TextView) convertView.findViewById(R.id.boxin_name);
            holder.time = (TextView) convertView.findViewById(R.id.boxin_time);
            holder.img = (ImageView) convertView.findViewById(R.id.boxin_image1);

            holder.boxin_layoutplaybg1 = (LinearLayout) convertView.findViewById(R.id.boxin_layoutplaybg1);
            holder.boxin_layout1 = (LinearLayout) convertView.findViewById(R.id.boxin_layout1);
            holder.boxin_playbtn1 = (ImageView) convertView.findViewById(R.id.boxin_playbtn1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A recycled row may still carry another item's visibility state, so each bind hides the
        // play background and shows the play button again.
        holder.boxin_layoutplaybg1.setVisibility(View.GONE);
        holder.boxin_playbtn1.setVisibility(View.VISIBLE);

        final BabyObj babyObj = babyListObj.getBabyObjs().get(position);
        holder.name.setText(babyObj.getName());
        holder.time.setText(babyObj.getTime());
        final String photo_url = babyObj.getImg();//设置ImageView对应的URL，当监听时会比较该URL是否发生改变
        holder.img.setTag(photo_url);
        // The placeholder goes in before the download starts, so a recycled row doesn't show the
        // previous item's picture while waiting.
        holder.img.setImageResource(R.drawable.headimg);
        // An empty URL skips the download and keeps the placeholder; getImg() must not be null,
        // since isEmpty is called on it.
        if (!babyObj.getImg().isEmpty()) {
            mImageDownLoader.downloadImage(holder.img, babyObj.getImg(), new ImageDownLoader.onImageLoaderListener() {
                @Override
                public void onImageLoader(Bitmap bitmap, String url, ImageView imageView) {
                    /**这里的 imageView.getTag() 是之前设置的tag值的url(下载前后的url没变过)
                     * **/
                    if (imageView.getTag() != null && imageView.getTag().equals(photo_url)) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

            });
        }

        // The listener is replaced on every bind and captures this position's babyObj, so a
        // recycled row plays its current item.
        holder.boxin_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent musicIntent = new Intent("pts.parent.music.service");// Action
                musicIntent.putExtra("order", MusicUtil.MUSIC_PLAYURL);// 播放指令
                musicIntent.putExtra("musicID", babyObj.getId());
                musicIntent.putExtra("url", babyObj.getUrl());
                context.startService(musicIntent);
            }
        });

        return convertView;
    }

    public class Holder {
        public TextView name;
        public TextView time;
        public ImageView img;
        public LinearLayout boxin_layoutplaybg1;
        public LinearLayout boxin_layout1;
        public ImageView boxin_playbtn1;
        public TextView url;
        public TextView id;
    }

}
