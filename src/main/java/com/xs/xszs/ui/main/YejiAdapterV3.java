/*
 * Backs a list whose first row is a summary header and whose remaining rows each show one entry of
 * the achievement list. The header holds three metric tabs (amount, count, profit), a role picker
 * and 7/30/90-day tabs, and it passes all of its data to a chart view. The fields
 * zhexianRelatedType, selectedDays and roleType are shared by the click listeners and the binding
 * code. A tap changes one of these fields and calls notifyDataSetChanged so every row rebinds.
 * Role and period taps also call queryInterface.query, so the owner can fetch new data and hand it
 * back through setResponse. A tap on a body row opens a detail screen, which roleType selects.
 */
package com.xs.xszs.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.htwt.xszs.R;
import com.xs.template.ext.CommonExtKt;
import com.xs.template.utils.AmountUtil;
import com.xs.xszs.bean.AchievementQueryTotalResponse;
import com.xs.xszs.bean.AchievementQueryTotalResponseItem;
import com.xs.xszs.ui.serviceprovider.RecommendedIncomeActivity;
import com.xs.xszs.util.ToolsExtKt;
import com.xs.xszs.widget.BottomDialog;
import com.xs.xszs.widget.YejiZhexianLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class YejiAdapterV3 extends BaseRecycleViewAdapter<String, RecyclerView.ViewHolder> {
    /**
     * Selects which metric the header highlights and which metric the chart plots: 0 is amount, 1
     * is count and 2 is profit. Only the three metric tabs change it. Any other value skips all
     * header metric styling.
     */
    public int zhexianRelatedType = 0;
    /**
     * Holds one of the SELECT_ constants and is sent unchanged to query and to the chart. It
     * starts at 7, which matches SELECT_7_DAYS.
     */
    public int selectedDays = 7;
    /**
     * Holds one of the ROLE_ constants. It sets the role label and decides which screen a body-row
     * tap opens.
     */
    public int roleType = 0;

    public static final int ROLE_ALL = 0;
    public static final int ROLE_ZHIYIN = 1;
    public static final int ROLE_TUANDUI = 2;
    public static final int ROLE_RECOMMEND_FUWUXHANG = 3;

    /**
     * Each period constant equals its number of days, so the chosen value itself is the period
     * passed to query.
     */
    public static final int SELECT_7_DAYS = 7;
    public static final int SELECT_30_DAYS = 30;
    public static final int SELECT_90_DAYS = 90;

    /**
     * Formats with at least one integer digit and always two decimals. With RoundingMode.DOWN set
     * in the constructor it truncates instead of rounding: 12.3456789 becomes "12.34", not
     * "12.35".
     */
    private DecimalFormat df = new DecimalFormat("#####0.00");
    /**
     * Receives every role or period change. It is called without a null check, so the constructor
     * must be given a non-null callback.
     */
    private YejiAdapterV3.IYeJiQueryStatusChanged queryInterface;

    /**
     * Called with the current period and role after either one changes. The implementer is
     * expected to reload data and pass it back through setResponse.
     */
    interface IYeJiQueryStatusChanged {
        void query(int selectedDays, int roleType);
    }

    private Context context;

    public YejiAdapterV3(Context context, IYeJiQueryStatusChanged callback) {
        this.context = context;
        this.queryInterface = callback;
        // Without this line DecimalFormat rounds HALF_EVEN, so a 万元 amount could show slightly
        // more than the real total.
        df.setRoundingMode(RoundingMode.DOWN);
    }

    /**
     * Replaces the whole data set and rebinds every row. Passing null empties the list, header
     * included, because getItemCount then returns 0.
     */
    public void setResponse(AchievementQueryTotalResponse response) {
        this.response = response;
        this.notifyDataSetChanged();
    }

    private AchievementQueryTotalResponse response;

    @Override
    public int getItemCount() {
        // Counts the header plus one row per entry. For example, 5 entries give 6 items, with
        // positions 1 to 5 mapping to entries 0 to 4. A null response or list shows nothing at
        // all, not even the header.
        if (response == null || response.getAchieveList() == null)
            return 0;
        else
            return response.getAchieveList().size() + 1;
    }

    /**
     * These are the only types getItemViewType returns. Any other viewType reaching
     * onCreateViewHolder would leave the holder null.
     */
    public static final int TYPE_HEAD = 8;
    public static final int TYPE_BODY = 9;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View view = null;
        switch (viewType) {
            case TYPE_HEAD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeji_list_top_v3, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;

            case TYPE_BODY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yeji_list_content, parent, false);
                viewHolder = new BodyViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Listeners are attached again on every header bind. They read the fields at tap time, so
        // they always see the current state.
        if (getItemViewType(position) == TYPE_HEAD) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            //区间左侧交易按钮点击
            headerViewHolder.tradeAmountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The metric tabs only switch the display and do not query again. Every branch
                    // below reads its total from the same response.
                    zhexianRelatedType = 0;
                    notifyDataSetChanged();
                }
            });

            //区间中间交易笔数点击
            headerViewHolder.tradeCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhexianRelatedType = 1;
                    notifyDataSetChanged();
                }
            });

            //区间右侧收益点击
            headerViewHolder.tradeProfitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhexianRelatedType = 2;
                    notifyDataSetChanged();
                }
            });

            //角色点击
            headerViewHolder.roleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap. handle gives the inflated layout to this
                    // callback, so the option views can be wired up before show.
                    BottomDialog dialog = new BottomDialog(context, R.layout.dialog_yeli_role_type, R.style.shwoBottonDialog);
                    dialog.handle(new Function2<BottomDialog, View, Unit>() {
                        @Override
                        public Unit invoke(BottomDialog bottomDialog, View view) {
                            ImageView dlgClose = view.findViewById(R.id.dlgClose);
                            TextView dlgAll = view.findViewById(R.id.dlgAll);
                            TextView dlgZhiyin = view.findViewById(R.id.dlgZhiyin);
                            TextView dlgTuandui = view.findViewById(R.id.dlgTuandui);
                            TextView dlgRecommend = view.findViewById(R.id.dlgRecommend);

                            dlgClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialog.dismiss();
                                }
                            });

                            dlgAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each option follows the same order: set the role, close the
                                    // dialog, rebind so the label updates, then query with the
                                    // unchanged period.
                                    roleType = ROLE_ALL;
                                    bottomDialog.dismiss();
                                    notifyDataSetChanged();
                                    queryInterface.query(selectedDays, roleType);
                                }
                            });

                            dlgZhiyin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    roleType = ROLE_ZHIYIN;
                                    bottomDialog.dismiss();
                                    notifyDataSetChanged();
                                    queryInterface.query(selectedDays, roleType);
                                }
                            });

                            dlgTuandui.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    roleType = ROLE_TUANDUI;
                                    bottomDialog.dismiss();
                                    notifyDataSetChanged();
                                    queryInterface.query(selectedDays, roleType);
                                }
                            });

                            // The recommend option is hidden unless ToolsExtKt.isOrgLvl1() returns
                            // true. Its listener below is still attached either way.
                            if (!ToolsExtKt.isOrgLvl1()) {
                                dlgRecommend.setVisibility(View.GONE);
                            }
                            
                            dlgRecommend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    roleType = ROLE_RECOMMEND_FUWUXHANG;
                                    bottomDialog.dismiss();
                                    notifyDataSetChanged();
                                    queryInterface.query(selectedDays, roleType);
                                }
                            });
                            return null;
                        }
                    });
                    dialog.show();
                }
            });

            //7天按钮
            headerViewHolder.sevendaysTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The period tabs keep the current role, rebind so the tab styling moves, and
                    // query for the new period.
                    selectedDays = SELECT_7_DAYS;
                    notifyDataSetChanged();
                    queryInterface.query(selectedDays, roleType);
                }
            });

            //30天按钮
            headerViewHolder.thirtydaysTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDays = SELECT_30_DAYS;
                    notifyDataSetChanged();
                    queryInterface.query(selectedDays, roleType);
                }
            });

            //90天按钮
            headerViewHolder.ninetydaysTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDays = SELECT_90_DAYS;
                    notifyDataSetChanged();
                    queryInterface.query(selectedDays, roleType);
                }
            });

            //set 区间三个按钮和数值显示
            if (zhexianRelatedType == 0) {
                // Every metric branch sets all three tabs: red text on the rounded background for
                // the chosen tab, white text with no background for the others. This way a
                // recycled header keeps no stale highlight.
                headerViewHolder.tradeAmountTv.setTextColor(CommonExtKt.takeColor(context, R.color.cED2E1D));
                headerViewHolder.tradeAmountTv.setBackgroundResource(R.drawable.corners_4_bg);
                headerViewHolder.tradeCountTv.setTextColor(CommonExtKt.takeColor(context, R.color.white));
                headerViewHolder.tradeCountTv.setBackground(null);
                headerViewHolder.tradeProfitTv.setTextColor(CommonExtKt.takeColor(context, R.color.white));
                headerViewHolder.tradeProfitTv.setBackground(null);

                // Amounts up to 100000 are shown in 元 and larger ones in 万元. For example, "100000"
                // stays as 100,000 元 through formatAmountWithComma. Double.parseDouble throws if
                // the total is null or not numeric.
                if (Double.parseDouble(response.getTotalTradeAmount()) <= 100000) {
                    headerViewHolder.numberLeftTv.setText(AmountUtil.INSTANCE.formatAmountWithComma(response.getTotalTradeAmount()));
                    headerViewHolder.numberRightTv.setText("元");
                    headerViewHolder.zhexianTitleTv.setText("交易金额(元)");
                } else {
                    // For example, 1234567.89 / 10000 is 123.456789. df truncates that to
                    // "123.45", which then gets comma formatting and the 万元 unit.
                    double value = Double.parseDouble(response.getTotalTradeAmount()) / 10000.0;
                    String valueString = df.format(value);
                    headerViewHolder.numberLeftTv.setText(AmountUtil.INSTANCE.formatAmountWithComma(valueString));
                    headerViewHolder.numberRightTv.setText("万元");
                    headerViewHolder.zhexianTitleTv.setText("交易金额(万元)");
                }

                headerViewHolder.zhexianTitleLine.setBackgroundColor(CommonExtKt.takeColor(context, R.color.cF2564B));
            } else if (zhexianRelatedType == 1) {
                headerViewHolder.tradeAmountTv.setTextColor(CommonExtKt.takeColor(context, R.color.white));
                headerViewHolder.tradeAmountTv.setBackground(null);
                headerViewHolder.tradeCountTv.setTextColor(CommonExtKt.takeColor(context, R.color.cED2E1D));
                headerViewHolder.tradeCountTv.setBackgroundResource(R.drawable.corners_4_bg);
                headerViewHolder.tradeProfitTv.setTextColor(CommonExtKt.takeColor(context, R.color.white));
                headerViewHolder.tradeProfitTv.setBackground(null);
                // The trade count is shown as returned, with no comma formatting or unit scaling.
                headerViewHolder.numberLeftTv.setText(response.getTotalTradeCount());
                headerViewHolder.numberRightTv.setText("笔");
                headerViewHolder.zhexianTitleLine.setBackgroundColor(CommonExtKt.takeColor(context, R.color.c488EE3));
                headerViewHolder.zhexianTitleTv.setText("交易笔数");
            } else if (zhexianRelatedType == 2) {
                headerViewHolder.tradeAmountTv.setTextColor(CommonExtKt.takeColor(context, R.color.white));
                headerViewHolder.tradeAmountTv.setBackground(null);
                headerViewHolder.tradeCountTv.setTextColor(CommonExtKt.takeColor(context, R.color.white));
                headerViewHolder.tradeCountTv.setBackground(null);
                headerViewHolder.tradeProfitTv.setTextColor(CommonExtKt.takeColor(context, R.color.cED2E1D));
                headerViewHolder.tradeProfitTv.setBackgroundResource(R.drawable.corners_4_bg);
                // Profit is always shown in 元. Unlike the amount, it is never scaled to 万元,
                // however large it is.
                headerViewHolder.numberLeftTv.setText(AmountUtil.INSTANCE.formatAmountWithComma(response.getTotalProfit()));
                headerViewHolder.numberRightTv.setText("元");
                headerViewHolder.zhexianTitleLine.setBackgroundColor(CommonExtKt.takeColor(context, R.color.cFB8D32));
                headerViewHolder.zhexianTitleTv.setText("收益(元)");
            }

            //set 角色显示
            if (roleType == ROLE_ALL) {
                // A roleType outside the four constants leaves the label with whatever text it had
                // before.
                headerViewHolder.roleTv.setText("全部");
            } else if (roleType == ROLE_ZHIYIN) {
                headerViewHolder.roleTv.setText("直营");
            } else if (roleType == ROLE_TUANDUI) {
                headerViewHolder.roleTv.setText("团队");
            } else if (roleType == ROLE_RECOMMEND_FUWUXHANG) {
                headerViewHolder.roleTv.setText("推荐服务商");
            }

            //set 7天 30天 90天按钮显示
            if (selectedDays == SELECT_7_DAYS) {
                // Each period branch sets all three tabs. The chosen tab gets dark, fake-bold text
                // and a visible underline. The others get grey, normal text, with the underline
                // INVISIBLE so the layout keeps its space.
                headerViewHolder.sevendaysTv.setTextColor(CommonExtKt.takeColor(context, R.color.c1A1A1A));
                headerViewHolder.sevendaysTv.getPaint().setFakeBoldText(true);
                headerViewHolder.sevendaysLine.setVisibility(View.VISIBLE);
                headerViewHolder.thirtydaysTv.setTextColor(CommonExtKt.takeColor(context, R.color.c999999));
                headerViewHolder.thirtydaysTv.getPaint().setFakeBoldText(false);
                headerViewHolder.thirtydaysLine.setVisibility(View.INVISIBLE);
                headerViewHolder.ninetydaysTv.setTextColor(CommonExtKt.takeColor(context, R.color.c999999));
                headerViewHolder.ninetydaysTv.getPaint().setFakeBoldText(false);
                headerViewHolder.ninetydaysLine.setVisibility(View.INVISIBLE);
            } else if (selectedDays == SELECT_30_DAYS) {
                headerViewHolder.sevendaysTv.setTextColor(CommonExtKt.takeColor(context, R.color.c999999));
                headerViewHolder.sevendaysTv.getPaint().setFakeBoldText(false);
                headerViewHolder.sevendaysLine.setVisibility(View.INVISIBLE);
                headerViewHolder.thirtydaysTv.setTextColor(CommonExtKt.takeColor(context, R.color.c1A1A1A));
                headerViewHolder.thirtydaysTv.getPaint().setFakeBoldText(true);
                headerViewHolder.thirtydaysLine.setVisibility(View.VISIBLE);
                headerViewHolder.ninetydaysTv.setTextColor(CommonExtKt.takeColor(context, R.color.c999999));
                headerViewHolder.ninetydaysTv.getPaint().setFakeBoldText(false);
                headerViewHolder.ninetydaysLine.setVisibility(View.INVISIBLE);
            } else if (selectedDays == SELECT_90_DAYS) {
                headerViewHolder.sevendaysTv.setTextColor(CommonExtKt.takeColor(context, R.color.c999999));
                headerViewHolder.sevendaysTv.getPaint().setFakeBoldText(false);
                headerViewHolder.sevendaysLine.setVisibility(View.INVISIBLE);
                headerViewHolder.thirtydaysTv.setTextColor(CommonExtKt.takeColor(context, R.color.c999999));
                headerViewHolder.thirtydaysTv.getPaint().setFakeBoldText(false);
                headerViewHolder.thirtydaysLine.setVisibility(View.INVISIBLE);
                headerViewHolder.ninetydaysTv.setTextColor(CommonExtKt.takeColor(context, R.color.c1A1A1A));
                headerViewHolder.ninetydaysTv.getPaint().setFakeBoldText(true);
                headerViewHolder.ninetydaysLine.setVisibility(View.VISIBLE);
            }

            //set 实际绘图
            headerViewHolder.zhexianLayout.setData(response, zhexianRelatedType, selectedDays);

        } else if (getItemViewType(position) == TYPE_BODY) {
            // The list entries start at position 1 because the header takes position 0, so every
            // lookup uses position - 1.
            BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;

            bodyViewHolder.dateTv.setText(response.getAchieveList().get(position - 1).getTradeDate());
            bodyViewHolder.tradeAmountSingle.setText(AmountUtil.INSTANCE.formatAmountWithComma(response.getAchieveList().get(position - 1).getTradeAmount()));
            bodyViewHolder.tradeBiSingle.setText(response.getAchieveList().get(position - 1).getTradeCount());
            bodyViewHolder.tradeincomeSingle.setText(AmountUtil.INSTANCE.formatAmountWithComma(response.getAchieveList().get(position - 1).getProfit()));

            bodyViewHolder.contentRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // roleType is read at tap time. ROLE_ALL opens TotalYejiDetailActivity with
                    // only the date. The other roles open RecommendedIncomeActivity with page_type
                    // 3 for ROLE_ZHIYIN, 2 for ROLE_TUANDUI and 4 for ROLE_RECOMMEND_FUWUXHANG,
                    // plus the date and org id. The captured position is the one from this bind.
                    if (roleType == ROLE_ALL) {
                        Intent intent = new Intent(context, TotalYejiDetailActivity.class);
                        intent.putExtra("KEY_TRADE_DATE", response.getAchieveList().get(position - 1).getTradeDate());
                        context.startActivity(intent);
                    } else if (roleType == ROLE_ZHIYIN) {
                        Intent intent = new Intent(context, RecommendedIncomeActivity.class);
                        intent.putExtra("page_type", 3);
                        intent.putExtra("date", response.getAchieveList().get(position - 1).getTradeDate());
                        intent.putExtra("org_id", response.getAchieveList().get(position - 1).getOrgId());
                        context.startActivity(intent);
                    } else if (roleType == ROLE_TUANDUI) {
                        Intent intent = new Intent(context, RecommendedIncomeActivity.class);
                        intent.putExtra("page_type", 2);
                        intent.putExtra("date", response.getAchieveList().get(position - 1).getTradeDate());
                        intent.putExtra("org_id", response.getAchieveList().get(position - 1).getOrgId());
                        context.startActivity(intent);
                    } else if (roleType == ROLE_RECOMMEND_FUWUXHANG) {
                        Intent intent = new Intent(context, RecommendedIncomeActivity.class);
                        intent.putExtra("page_type", 4);
                        intent.putExtra("date", response.getAchieveList().get(position - 1).getTradeDate());
                        intent.putExtra("org_id", response.getAchieveList().get(position - 1).getOrgId());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so there is exactly one header whenever the list is
        // non-null.
        if (position == 0)
            return TYPE_HEAD;
        return TYPE_BODY;
    }

    /**
     * Looks up every header view once when the holder is created, so binds reuse the references
     * instead of searching again.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tradeAmountTv;
        TextView tradeCountTv;
        TextView tradeProfitTv;
        TextView numberLeftTv;
        TextView numberRightTv;
        LinearLayout roleLayout;
        TextView roleTv;
        TextView sevendaysTv;
        TextView thirtydaysTv;
        TextView ninetydaysTv;
        View sevendaysLine;
        View thirtydaysLine;
        View ninetydaysLine;
        View zhexianTitleLine;
        TextView zhexianTitleTv;
        YejiZhexianLayout zhexianLayout;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tradeAmountTv = itemView.findViewById(R.id.tradeAmountTv);
            tradeCountTv = itemView.findViewById(R.id.tradeCountTv);
            tradeProfitTv = itemView.findViewById(R.id.tradeProfitTv);
            numberLeftTv = itemView.findViewById(R.id.numberLeftTv);
            numberRightTv = itemView.findViewById(R.id.numberRightTv);
            roleLayout = itemView.findViewById(R.id.roleLayout);
            roleTv = itemView.findViewById(R.id.roleTv);
            sevendaysTv = itemView.findViewById(R.id.sevendaysTv);
            thirtydaysTv = itemView.findViewById(R.id.thirtydaysTv);
            ninetydaysTv = itemView.findViewById(R.id.ninetydaysTv);
            sevendaysLine = itemView.findViewById(R.id.sevendaysLine);
            thirtydaysLine = itemView.findViewById(R.id.thirtydaysLine);
            ninetydaysLine = itemView.findViewById(R.id.ninetydaysLine);
            zhexianTitleLine = itemView.findViewById(R.id.zhexianTitleLine);
            zhexianTitleTv = itemView.findViewById(R.id.zhexianTitleTv);
            zhexianLayout = itemView.findViewById(R.id.zhexianLayout);
        }
    }

    /**
     * Caches the views of one body row: the root for taps, then the date, amount, count and profit
     * texts.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentRootLayout;
        TextView dateTv;
        TextView tradeAmountSingle;
        TextView tradeBiSingle;
        TextView tradeincomeSingle;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            contentRootLayout = itemView.findViewById(R.id.contentRootLayout);
            dateTv = itemView.findViewById(R.id.dateTv);
            tradeAmountSingle = itemView.findViewById(R.id.tradeAmountSingle);
            tradeBiSingle = itemView.findViewById(R.id.tradeBiSingle);
            tradeincomeSingle = itemView.findViewById(R.id.tradeincomeSingle);
        }
    }
}
