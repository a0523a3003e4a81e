/*
 * Self-contained picker that inflates a search box, an optional location entry, an optional
 * three-column hot grid and a full list, all filled by bindData. Clicks on hot items and list rows
 * both go through select to onCitySelect; the cancel button calls onSelectCancel, and the location
 * entry calls onLocation without selecting anything. The search box only reports its trimmed text
 * to OnSearchListener on each change, and the list shows exactly what bindData last supplied.
 */
package com.xs.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xs.widget.R;
import com.xs.widget.adapter.HotRecyclerViewAdapter;
import com.xs.widget.callback.OnCitySelectListener;
import com.xs.widget.callback.OnItemClickListener;
import com.xs.widget.model.DataInfoModel;
import com.xs.widget.model.DataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市 / 银行选择控件：搜索框、定位项、热门项和全部列表，选中一项回调 {@link OnCitySelectListener}
 */
public class CitySelectView extends LinearLayout {

    /**
     * 点击定位项
     */
    public interface OnLocationListener {
        void onLocation();
    }

    /**
     * 搜索关键字改变
     */
    public interface OnSearchListener {
        void onSearch(String key);
    }

    private final EditText etSearch;
    private final TextView tvLocation;
    private final RecyclerView rvHot;
    /**
     * The list adapter reads this list directly, so it must change only together with a notify
     * call, as bindData does.
     */
    private final List<DataModel> allData = new ArrayList<>();
    private final ListAdapter listAdapter = new ListAdapter();

    /**
     * Listeners are read when an event fires, so they may be set before or after bindData; any
     * left null turns its event into a no-op.
     */
    private OnCitySelectListener onCitySelectListener;
    private OnLocationListener onLocationListener;
    private OnSearchListener searchListener;

    public CitySelectView(Context context) {
        this(context, null);
    }

    public CitySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Children of the inflated layout are added straight into this LinearLayout and stack
        // vertically.
        LayoutInflater.from(context).inflate(R.layout.view_city_select, this, true);
        etSearch = findViewById(R.id.et_city_search);
        tvLocation = findViewById(R.id.tv_city_location);
        rvHot = findViewById(R.id.rv_city_hot);
        // Hot items use a three-column grid, and the full list a single column.
        rvHot.setLayoutManager(new GridLayoutManager(context, 3));
        RecyclerView rvList = findViewById(R.id.rv_city_list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(listAdapter);

        findViewById(R.id.tv_city_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCitySelectListener != null) {
                    onCitySelectListener.onSelectCancel();
                }
            }
        });
        tvLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLocationListener != null) {
                    onLocationListener.onLocation();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    // Fires after every edit, including programmatic setText, with surrounding
                    // whitespace trimmed, so "  abc " arrives as "abc".
                    searchListener.onSearch(s.toString().trim());
                }
            }
        });
    }

    public void setSearchTips(String tips) {
        etSearch.setHint(tips);
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.onCitySelectListener = listener;
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.onLocationListener = listener;
    }

    public void setSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * 绑定数据
     *
     * @param all      全部列表
     * @param hot      热门项，可为 null
     * @param location 定位项，可为 null
     */
    public void bindData(List<DataModel> all, List<DataInfoModel> hot, final DataInfoModel location) {
        // The items of all are copied, so later changes to the caller's list do not show; null
        // leaves the list empty.
        allData.clear();
        if (all != null) {
            allData.addAll(all);
        }
        listAdapter.notifyDataSetChanged();

        if (hot != null && !hot.isEmpty()) {
            // A new hot adapter is built on each bind; a null or empty hot list hides the grid
            // instead.
            HotRecyclerViewAdapter hotAdapter = new HotRecyclerViewAdapter(getContext(), hot);
            hotAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(DataInfoModel dataInfoModel) {
                    // Forwards the item's DataModel; a hot item without one is dropped in select.
                    select(dataInfoModel.getDataModel());
                }
            });
            rvHot.setAdapter(hotAdapter);
            rvHot.setVisibility(VISIBLE);
        } else {
            rvHot.setVisibility(GONE);
        }

        if (location != null) {
            // Only the label is shown; tapping it calls onLocation, not onCitySelect.
            tvLocation.setText(location.getCityName());
            tvLocation.setVisibility(VISIBLE);
        } else {
            tvLocation.setVisibility(GONE);
        }
    }

    private void select(DataModel dataModel) {
        // Nothing is reported without a listener or for a null model.
        if (onCitySelectListener != null && dataModel != null) {
            onCitySelectListener.onCitySelect(dataModel);
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_select, parent, false);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; it caches
            // no views.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row layout's root must be a TextView, since itemView is cast to one to show
            // bankName.
            final DataModel dataModel = allData.get(position);
            ((TextView) holder.itemView).setText(dataModel.getBankName());
            // The listener is replaced on every bind, so a recycled row reports its current item.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(dataModel);
                }
            });
        }

        @Override
        public int getItemCount() {
            return allData.size();
        }
    }
}
