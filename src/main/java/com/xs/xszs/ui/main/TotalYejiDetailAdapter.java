/*
 * Shows a performance summary list. Row 0 is a header with the overall trade amount, trade count
 * and profit, and each later row shows one entry of the response's achievement list. setResponse
 * swaps the whole response and refreshes every row. getItemViewType picks the row kind by position
 * alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder maps body position
 * p to list index p-1. Amounts go through the shared comma formatter, and body rows choose an icon
 * and label from the entry's achievement type.
 */
package com.xs.xszs.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.htwt.xszs.R;
import com.xs.template.utils.AmountUtil;
import com.xs.xszs.bean.AchievementQueryTotalDetailResponse;
import com.xs.xszs.bean.AchievementQueryTotalDetailResponseItem;

public class TotalYejiDetailAdapter extends BaseRecycleViewAdapter<String, RecyclerView.ViewHolder> {
    /**
     * Source of all rows; null means the list is empty.
     */
    private AchievementQueryTotalDetailResponse response;

    private Context context;
    /**
     * View-type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEAD = 8;
    public static final int TYPE_BODY = 9;


    public TotalYejiDetailAdapter(Context context) {
        this.context=context;
    }

    public void setResponse(AchievementQueryTotalDetailResponse response) {
        this.response=response;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // Once a response exists, the header row is always counted. A null achievement list gives
        // 1 row, and a list of 3 entries gives 4.
        if (response == null) {
            return 0;
        } else {

            if(response.getAchieveList()==null){
                return 1;
            }

            return response.getAchieveList().size()+1;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;


        // For any viewType other than these two, holder stays null; getItemViewType only produces
        // these two.
        switch (viewType) {
            case TYPE_HEAD:
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_total_yeji_detail, parent, false);
                holder = new HeaderViewHolder(headView);
                break;
            case TYPE_BODY:
                View mContactsList = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_total_yeji_detail_body, parent, false);
                holder = new BodyViewHolder(mContactsList);



                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        // Header totals come straight from the response; a null or empty trade count is shown as
        // "0".
        if (getItemViewType(position) == TYPE_HEAD) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.topTotalMoney.setText(AmountUtil.INSTANCE.formatAmountWithComma(response.getTotalTradeAmount()));
            holder.topBiNum.setText(TextUtils.isEmpty(response.getTotalTradeCount())?"0":response.getTotalTradeCount());
            holder.topIncome.setText(AmountUtil.INSTANCE.formatAmountWithComma(response.getTotalProfit()));



        }
        else {

            if (getItemViewType(position)==TYPE_BODY) {

                BodyViewHolder holder = (BodyViewHolder) viewHolder;

                // Body rows are offset by the header: position 1 reads index 0, and position n
                // reads index n-1.
                AchievementQueryTotalDetailResponseItem item = response.getAchieveList().get(position - 1);

                //1-直营，2-团队，3-推荐
                if (TextUtils.equals(item.getAchievementType(), "1")) {

                    holder.contentLogo.setImageResource(R.drawable.zhishu);
                    holder.topTitle.setText("直营");
                } else if (TextUtils.equals(item.getAchievementType(), "2")) {
                    holder.contentLogo.setImageResource(R.drawable.teamyeji);
                    holder.topTitle.setText("团队");

                } else if (TextUtils.equals(item.getAchievementType(), "3")) {

                    holder.contentLogo.setImageResource(R.drawable.recommendyeji);
                    holder.topTitle.setText("推荐服务商");
                } else {
                    holder.contentLogo.setImageDrawable(null);
                    holder.topTitle.setText("");
                }


                holder.tradeAmountSingle.setText(AmountUtil.INSTANCE.formatAmountWithComma(item.getTradeAmount()));
                // The trade count is shown as given, with no formatting or default.
                holder.tradeBiSingle.setText(item.getTradeCount());
                holder.tradeincomeSingle.setText(AmountUtil.INSTANCE.formatAmountWithComma(item.getProfit()));


            }
        }


    }


    @Override
    public int getItemViewType(int position) {

        // Only position matters: the first row is the header even when the achievement list is
        // empty.
        if (position == 0) {
            return TYPE_HEAD;

        }  else
        {
            return TYPE_BODY;
        }

    }



    /**
     * Holds the three total fields of item_total_yeji_detail.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView topTotalMoney;
        TextView topBiNum;
        TextView topIncome;

        public HeaderViewHolder(View itemView) {
            super(itemView);


            topTotalMoney=itemView.findViewById(R.id.topTotalMoney);
            topBiNum=itemView.findViewById(R.id.topBiNum);
            topIncome=itemView.findViewById(R.id.topIncome);





        }
    }

    /**
     * Holds the icon, label and per-entry figures of item_total_yeji_detail_body.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {


        ImageView contentLogo;
        TextView topTitle;
       TextView tradeAmountSingle;
        TextView  tradeBiSingle;
        TextView   tradeincomeSingle;


        public BodyViewHolder(View itemView) {
            super(itemView);

            contentLogo=itemView.findViewById(R.id.contentLogo);
            topTitle=itemView.findViewById(R.id.topTitle);
            tradeAmountSingle=itemView.findViewById(R.id.tradeAmountSingle);
            tradeBiSingle=itemView.findViewById(R.id.tradeBiSingle);
            tradeincomeSingle=itemView.findViewById(R.id.tradeincomeSingle);


        }
    }


}
