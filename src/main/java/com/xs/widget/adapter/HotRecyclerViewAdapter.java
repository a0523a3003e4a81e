/*
 * Shows one clickable city name row per DataInfoModel and passes the tapped model to an optional
 * OnItemClickListener. The adapter keeps the caller's list reference, so later changes to that
 * list are what getItemCount and binding read.
 */
package com.xs.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xs.widget.R;
import com.xs.widget.callback.OnItemClickListener;
import com.xs.widget.model.DataInfoModel;

import java.util.List;

public class HotRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DataInfoModel> mDatas;
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public HotRecyclerViewAdapter(Context context, List<DataInfoModel> datas) {
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one holder type is ever created, which is why onBindViewHolder can cast every
        // holder to NormalHolder.
        return new NormalHolder(LayoutInflater.from(mContext).inflate(R.layout.item_layout_hot_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DataInfoModel dataInfoModel = mDatas.get(position);
        NormalHolder normalHolder = (NormalHolder) holder;
        normalHolder.tvCity.setText(dataInfoModel.getCityName());
        // A new click listener is set on each bind; it reads itemClickListener at click time, so a
        // listener set after binding still receives clicks, and with none set a tap does nothing.
        normalHolder.tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(mDatas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never reached with it.
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class NormalHolder extends RecyclerView.ViewHolder {

        TextView tvCity;

        public NormalHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tv_city);
        }

    }

}
