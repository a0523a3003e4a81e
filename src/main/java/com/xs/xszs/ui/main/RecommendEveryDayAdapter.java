/*
 * Feeds a RecyclerView with daily-recommendation cards. Each card shows a fixed title, the
 * material text, a picture loaded by Glide, a creation date, and a QR code with two caption lines.
 * setData0 replaces the list and builds one QR payload and bitmap that every row shares;
 * appendData0 only extends the list and keeps that QR code. Much of each row's layout is read at
 * bind time from the hosting context, which is cast to RecommendEveryDayActivity: whether the QR
 * block shows, its caption text and its position. Tapping a row's share area snapshots its picture
 * and opens a share dialog.
 */
package com.xs.xszs.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.htwt.xszs.R;
import com.xs.template.config.AppConfig;
import com.xs.xszs.base.EnvironmentManager;
import com.xs.xszs.bean.QuerySourceMaterialResponseItem;
import com.xs.xszs.util.PicUtil;
import com.xs.xszs.util.QrCodeGenerator;
import com.xs.xszs.util.ScreenUtil;

import java.util.Date;
import java.util.List;

public class RecommendEveryDayAdapter extends BaseRecycleViewAdapter<String, RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Rows to display; null means no rows. The list is held by reference, so appendData0 adds into
     * whichever list setData0 or the first append supplied.
     */
    private List<QuerySourceMaterialResponseItem> data0;
    /**
     * Payload encoded into the QR code and handed to the share dialog; only setData0 rebuilds it.
     */
    private String qrCodeData="";

    /**
     * One QR bitmap reused by every row. While it is null, rows hide the QR image but keep its
     * space.
     */
    private Bitmap qrCodeBitmap=null;

    private String id;


    public RecommendEveryDayAdapter(Context context, String id) {
        this.context = context;
        this.id=id;
    }

    public void setData0(List<QuerySourceMaterialResponseItem> data) {
        this.data0 = data;


        // The link uses the organisation id of the first item only. With a null or empty list, the
        // payload falls back to the placeholder "1".
        if(data0!=null && data0.size()>0){
            qrCodeData=String.format("https://%s/wfm-hybrid-h5/portal/#/serviceProvider/register?id=%s&sign=share&orgId=%s&XAppInfo=%s",
                    EnvironmentManager.INSTANCE.getHOST_MALL(),
                    id,data0.get(0).getOrgId(),AppConfig.INSTANCE.getClientInfo());



        }else {
            qrCodeData="1";
        }
        // The bitmap is generated at 18dp square, converted to pixels. onBindViewHolder handles a
        // null result by hiding the QR image.
        qrCodeBitmap=QrCodeGenerator.createQRCodeBitmap(qrCodeData, ScreenUtil.dp2px(18), ScreenUtil.dp2px(18), null);


        notifyDataSetChanged();
    }

    public void appendData0(List<QuerySourceMaterialResponseItem> data) {
        // If this runs before any setData0 call, the appended list is adopted as is, the QR
        // payload stays empty and the QR bitmap stays null.
        if (data0 == null) {
            this.data0 = data;
        } else {
            data0.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (data0 == null) {
            return 0;
        }
        return data0.size();
    }

    /**
     * Every row uses the same item_recommend layout; viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        View mContactsList = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
        holder = new BodyViewHolder(mContactsList);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BodyViewHolder holder = (BodyViewHolder) viewHolder;
        // data0 is non-null here because getItemCount returns 0 while it is null.
        QuerySourceMaterialResponseItem item = data0.get(position);


        holder.titleTv.setText("每日一推");
        holder.contentTv.setText(item.getMaterialContent());


        // On success, the picture container is resized to the drawable's intrinsic pixel size and
        // shown; on failure it is hidden. Both callbacks return false, so Glide still continues
        // its normal handling, such as putting the drawable into pic.
        Glide.with(context).load(item.getPicturePath()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.picLayout.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                ViewGroup.LayoutParams layoutParams=holder.picLayout.getLayoutParams();
                layoutParams.width=resource.getIntrinsicWidth();
                layoutParams.height=resource.getIntrinsicHeight();
                holder.picLayout.requestLayout();

                holder.picLayout.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(holder.pic);


        // INVISIBLE rather than GONE keeps the QR image's space in the layout.
        if (qrCodeBitmap==null) {
            holder.qrIv.setVisibility(View.INVISIBLE);
        } else {
            holder.qrIv.setVisibility(View.VISIBLE);
            holder.qrIv.setImageBitmap(qrCodeBitmap);
        }

        // context must be a RecommendEveryDayActivity; otherwise these casts throw
        // ClassCastException.
        if(((RecommendEveryDayActivity)context).getShowQRCode()){
            holder.qrLayout.setVisibility(View.VISIBLE);
        }else {
            holder.qrLayout.setVisibility(View.INVISIBLE);
        }

            if(TextUtils.isEmpty(((RecommendEveryDayActivity)context).getFirstLineTxtBelowQr())){
                holder.qrTv1.setText("");
            }else {
                holder.qrTv1.setText(((RecommendEveryDayActivity)context).getFirstLineTxtBelowQr());
            }

            if(TextUtils.isEmpty(((RecommendEveryDayActivity)context).getSecondLineTxtBelowQr())){
                holder.qrTv2.setText("");
            }else {
                holder.qrTv2.setText(((RecommendEveryDayActivity)context).getSecondLineTxtBelowQr());
            }

            // Position 0 pins the QR block to the bottom-start with a 7dp start margin, 1 centres
            // it, and 2 pins it to the bottom-end with a 7dp end margin. Any other value leaves
            // the view's existing layout params in place, which for a recycled row may come from
            // an earlier bind.
            if(((RecommendEveryDayActivity)context).getQRCodePosition()==0){

                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(ScreenUtil.dp2px(7),0,0,0);
                holder.qrLayout.setLayoutParams(layoutParams);


            }else if(((RecommendEveryDayActivity)context).getQRCodePosition()==1){


                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.setMargins(0,0,0,0);

                holder.qrLayout.setLayoutParams(layoutParams);

            }
            else if(((RecommendEveryDayActivity)context).getQRCodePosition()==2){

                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.setMargins(0,0,ScreenUtil.dp2px(7),0);

                holder.qrLayout.setLayoutParams(layoutParams);


            }





        holder.qrTv1.setText(((RecommendEveryDayActivity)context).getFirstLineTxtBelowQr());
        holder.qrTv2.setText(((RecommendEveryDayActivity)context).getSecondLineTxtBelowQr());


        // createTime must be a decimal string of epoch milliseconds; anything else throws
        // NumberFormatException. Date.getYear counts from 1900 and getMonth from 0, hence the
        // offsets, and the fields are read in the device's default time zone.
        Date date=new Date(Long.parseLong(item.getCreateTime()));
        int year=date.getYear()+1900;
        int month=date.getMonth()+1;
        int day=date.getDate();

        holder.timeTv.setText(String.format("%d年%d月%d日",year,month,day));

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picture container is captured as a bitmap at click time, not at bind time.
                Bitmap bitmap= PicUtil.convertViewToBitmap(holder.picLayout);


                RecommendEverydayDialog shareDialog = new RecommendEverydayDialog();

                // The dialog gets the text, the snapshot and the QR payload. It is added through
                // the activity's fragment manager with commitAllowingStateLoss, so committing
                // after state is saved does not throw; this also requires context to be an
                // AppCompatActivity.
                shareDialog.init(item.getMaterialContent(),bitmap,qrCodeData);

                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(shareDialog, "dialog").commitAllowingStateLoss();



            }
        });


    }

    /**
     * Caches the row's child views, looked up once from item_recommend, so binding does not repeat
     * findViewById.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {


        TextView titleTv;
        TextView contentTv;
        LinearLayout shareLayout;
        LinearLayout qrLayout;
        ImageView qrIv;
        TextView qrTv1;
        TextView qrTv2;

        RelativeLayout picLayout;
        ImageView pic;
        TextView timeTv;


        public BodyViewHolder(View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.title);

            contentTv = itemView.findViewById(R.id.content);

            picLayout = itemView.findViewById(R.id.picLayout);
            pic=itemView.findViewById(R.id.pic);
            timeTv = itemView.findViewById(R.id.time);


            shareLayout = itemView.findViewById(R.id.shareLayout);
            qrLayout = itemView.findViewById(R.id.qrLayout);
            qrIv = itemView.findViewById(R.id.qrIv);

            qrTv1=itemView.findViewById(R.id.qrTv1);
            qrTv2=itemView.findViewById(R.id.qrTv2);


        }
    }


}
