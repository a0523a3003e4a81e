/*
 * Builds a list with one header row followed by one row per entry of the response's achievement
 * list. The header holds the period buttons (7, 30 or 90 days), a role picker, the totals, the
 * first and last entry's date, and a line chart with three metric tabs. The period and role
 * choices live in adapter fields. A header tap updates them, calls notifyDataSetChanged so every
 * row is rebound from them, and reports both values through IYeJiQueryStatusChanged.query. New
 * data arrives through setResponse. Tapping a daily row opens a detail screen chosen by the
 * current role.
 */
package com.xs.xszs.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.htwt.xszs.R;
import com.xs.template.utils.AmountUtil;
import com.xs.xszs.bean.AchievementQueryTotalResponse;
import com.xs.xszs.bean.AchievementQueryTotalResponseItem;
import com.xs.xszs.ui.serviceprovider.RecommendedIncomeActivity;
import com.xs.xszs.util.ScreenUtil;
import com.xs.xszs.util.ToolsExtKt;
import com.xs.xszs.widget.BottomDialog;
import com.xs.xszs.widget.YejiZhexianView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class YejiAdapter extends BaseRecycleViewAdapter<String, RecyclerView.ViewHolder> {
    public static final int SELECT_7_DAYS = 7;
    public static final int SELECT_30_DAYS = 30;
    public static final int SELECT_90_DAYS = 90;
    /**
     * Current period in days, sent with every query and read on each header bind to pick the
     * highlighted button. It starts at 7 days.
     */
    public int selectedDays = SELECT_7_DAYS;
    public static final int ROLE_ALL = 0;
    public static final int ROLE_ZHIYIN = 1;
    public static final int ROLE_TUANDUI = 2;
    public static final int ROLE_RECOMMEND_FUWUXHANG = 3;

    public static final int TYPE_HEAD = 8;
    public static final int TYPE_BODY = 9;

    /**
     * Current role filter, one of the ROLE_ constants. It picks the header label and the screen a
     * daily row opens, and is sent with every query.
     */
    public int roleType = ROLE_ALL;
    /**
     * Chart metric: 0 is trade amount, 1 is trade count, 2 is profit. Changing it only redraws the
     * chart and starts no query.
     */
    public int zhexianRelatedType = 0;
    private Context context;
    private IYeJiQueryStatusChanged queryInterface;

    /**
     * Source for every row. While it is null, only the header exists and shows zero totals.
     */
    private AchievementQueryTotalResponse response;

    /**
     * Replaces all data at once and rebinds every row. The header's date range, totals and chart
     * are all taken from this object.
     */
    public void setResponse(AchievementQueryTotalResponse response) {
        this.response = response;
        notifyDataSetChanged();
    }

    /**
     * Used only for amounts shown in units of ten thousand. With RoundingMode.DOWN, the digits
     * after the second decimal are cut off rather than rounded: 12.3456789 becomes "12.34" and
     * 9.999 becomes "9.99".
     */
    private DecimalFormat df = new DecimalFormat("#####0.00");

    /**
     * The context supplies colours, builds the role dialog and starts the detail activities. The
     * callback receives each period or role change.
     */
    public YejiAdapter(Context context, IYeJiQueryStatusChanged iYeJiQueryStatusChanged) {
        super();
        this.context = context;
        this.queryInterface = iYeJiQueryStatusChanged;
        df.setRoundingMode(RoundingMode.DOWN);
    }

    /**
     * One header row plus one row per list entry. A null response or null list still gives 1, so
     * the header always shows. An empty list also gives 1.
     */
    @Override
    public int getItemCount() {
        if (response == null || response.getAchieveList() == null) {
            return 1;
        }
        return 1 + response.getAchieveList().size();
    }

    /**
     * getItemViewType only returns TYPE_HEAD or TYPE_BODY, so one of the two cases always runs.
     * Both inflate with attachToRoot false, as RecyclerView requires.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_BODY:
                View viewBody = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_yeji_list_content, parent, false);
                holder = new YejiAdapter.BodyViewHolder(viewBody);
                break;
            case TYPE_HEAD:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_yeji_list_top, parent, false);
                holder = new YejiAdapter.HeaderViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Rebinding the header is how every filter change appears on screen. Each listener only
     * updates adapter state and calls notifyDataSetChanged. That call comes back here, and the
     * colours, label and chart are recomputed from selectedDays, roleType, zhexianRelatedType and
     * response. Listeners are attached again on every bind, so they always act on the holder
     * currently shown.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.select7DaysTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDays = SELECT_7_DAYS;
                    holder.select7DaysTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.select30DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                    holder.select90DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                    notifyDataSetChanged();
                    // Runs after the rebind request, so the new highlight shows while the query
                    // for the new period and the unchanged role is handled by the callback.
                    queryInterface.query(selectedDays, roleType);
                }
            });
            holder.select30DaysTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDays = SELECT_30_DAYS;
                    holder.select7DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                    holder.select30DaysTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.select90DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                    notifyDataSetChanged();
                    queryInterface.query(selectedDays, roleType);
                }
            });
            holder.select90DaysTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDays = SELECT_90_DAYS;
                    holder.select7DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                    holder.select30DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                    holder.select90DaysTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    notifyDataSetChanged();
                    queryInterface.query(selectedDays, roleType);
                }
            });

            // Decides the highlight from state at each bind, so a recycled or rebuilt header shows
            // the right button even though the click handlers also set colours. If selectedDays
            // were set to any other number from outside, no branch would match and the colours
            // would stay as the view last had them.
            if (selectedDays == SELECT_7_DAYS) {
                holder.select7DaysTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.select30DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                holder.select90DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
            } else if (selectedDays == SELECT_30_DAYS) {
                holder.select7DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                holder.select30DaysTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.select90DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
            } else if (selectedDays == SELECT_90_DAYS) {
                holder.select7DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                holder.select30DaysTv.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF));
                holder.select90DaysTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

            // Each tap creates a new bottom dialog. Its views are looked up inside handle, and
            // each option sets roleType, closes the dialog, rebinds and queries with the current
            // period.
            holder.roleTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomDialog dialog = new BottomDialog(context, R.layout.dialog_yeli_role_type,
                            R.style.shwoBottonDialog);
                    dialog.handle(new Function2<BottomDialog, View, Unit>() {
                        @Override
                        public Unit invoke(BottomDialog bottomDialog, View dialogView) {
                            ImageView closeIv = dialogView.findViewById(R.id.dlgClose);
                            TextView allTv = dialogView.findViewById(R.id.dlgAll);
                            TextView zhiyinTv = dialogView.findViewById(R.id.dlgZhiyin);
                            TextView tuanduiTv = dialogView.findViewById(R.id.dlgTuandui);//团队
                            TextView recommendTv = dialogView.findViewById(R.id.dlgRecommend);//推荐服务商

                            closeIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialog.dismiss();
                                }
                            });
                            allTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    roleType = ROLE_ALL;
                                    bottomDialog.dismiss();
                                    notifyDataSetChanged();
                                    queryInterface.query(selectedDays, roleType);
                                }
                            });
                            zhiyinTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    roleType = ROLE_ZHIYIN;
                                    bottomDialog.dismiss();
                                    notifyDataSetChanged();
                                    queryInterface.query(selectedDays, roleType);
                                }
                            });
                            tuanduiTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    roleType = ROLE_TUANDUI;
                                    bottomDialog.dismiss();
                                    notifyDataSetChanged();
                                    queryInterface.query(selectedDays, roleType);
                                }
                            });

                            // The recommended-provider option is hidden unless isOrgLvl1 returns
                            // true. Its click listener is still attached below.
                            if (!ToolsExtKt.isOrgLvl1()) { //非一级主体不显示 “推荐服务商”按钮
                                recommendTv.setVisibility(View.GONE);
                            }

                            recommendTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    roleType = ROLE_RECOMMEND_FUWUXHANG;
                                    bottomDialog.dismiss();
                                    notifyDataSetChanged();
                                    queryInterface.query(selectedDays, roleType);
                                }
                            });

                            // Returning null satisfies the Kotlin Function2 contract, which
                            // expects Unit from Java callers.
                            return null;
                        }
                    });
                    dialog.show();
                }
            });

            // Maps roleType to the header label. A value outside the four ROLE_ constants leaves
            // the previous text in place.
            if (roleType == ROLE_ALL) {
                holder.roleTypeTv.setText("全部");
            } else if (roleType == ROLE_ZHIYIN) {
                holder.roleTypeTv.setText("直营");
            } else if (roleType == ROLE_TUANDUI) {
                holder.roleTypeTv.setText("团队");
            } else if (roleType == ROLE_RECOMMEND_FUWUXHANG) {
                holder.roleTypeTv.setText("推荐服务商");
            }

            // totalTradeAmount must be a numeric string here, because parseDouble throws on null
            // or non-numeric text. Up to 100000, the raw string is shown in yuan. Above it, the
            // value is divided by 10000 and shown in ten-thousands. For example, 123456.789
            // becomes 12.3456789, df cuts it to "12.34", and that is passed to
            // formatAmountWithComma. Exactly 100000 still shows in yuan.
            if (response != null) {
                String totalTradeAmount = response.getTotalTradeAmount();
                double totalTradeAmountDouble = Double.parseDouble(totalTradeAmount);
                if (totalTradeAmountDouble <= 100000) {
                    holder.tradeAmountTitle.setText("交易金额(元)");
                    holder.tradeAmount.setText(AmountUtil.INSTANCE
                            .formatAmountWithComma(response.getTotalTradeAmount()));
                } else {
                    holder.tradeAmountTitle.setText("交易金额(万元)");
                    double data = Double.parseDouble(response.getTotalTradeAmount());
                    data = data / 10000d;
                    holder.tradeAmount.setText(AmountUtil.INSTANCE
                            .formatAmountWithComma(df.format(data)));
                }
                // The trade count is set as text directly, not through the amount formatter.
                holder.tradeBiNum.setText(response.getTotalTradeCount());
                holder.tradeincome.setText(AmountUtil.INSTANCE.formatAmountWithComma
                        (response.getTotalProfit()));
            } else {
                holder.tradeAmountTitle.setText("交易金额(元)");
                holder.tradeAmount.setText("0.00");
                holder.tradeBiNum.setText("0");
                holder.tradeincome.setText("0.00");
            }

            // The start date is taken from the first list entry and the end date from the last, so
            // the list order sets the range shown. The trade date must split on "-" into at least
            // three parts. The second and third parts become month and day: text a-b-c shows as
            // b月c日. An empty or missing list clears the text.
            if (response != null && response.getAchieveList() != null && response.getAchieveList().size() > 0) {
                String time = response.getAchieveList().get(0).getTradeDate();
                String month = time.split("-")[1];
                String day = time.split("-")[2];
                holder.startTime.setText(String.format("%s月%s日", month, day));
            } else {
                holder.startTime.setText("");
            }

            if (response != null && response.getAchieveList() != null && response.getAchieveList().size() > 0) {
                String time = response.getAchieveList().get(response.getAchieveList().size() - 1).getTradeDate();
                String month = time.split("-")[1];
                String day = time.split("-")[2];
                holder.endTime.setText(String.format("%s月%s日", month, day));
            } else {
                holder.endTime.setText("");
            }

            // The three chart tabs share zhexianRelatedType. A tap stores the tab index and
            // rebinds, which moves the underline and reloads the chart for that metric.
            holder.zhexianTradeAmountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    zhexianRelatedType = 0;
                    notifyDataSetChanged();
                }
            });

            holder.zhexianTradeCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    zhexianRelatedType = 1;
                    notifyDataSetChanged();
                }
            });

            holder.zhexianTradeProfitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    zhexianRelatedType = 2;
                    notifyDataSetChanged();
                }
            });

            // Exactly one tab gets its line drawn, the one whose index equals zhexianRelatedType.
            holder.zhexianTradeAmountLayout.setShouldDrawLine(zhexianRelatedType == 0 ? true : false);
            holder.zhexianTradeCountLayout.setShouldDrawLine(zhexianRelatedType == 1 ? true : false);
            holder.zhexianTradeProfitLayout.setShouldDrawLine(zhexianRelatedType == 2 ? true : false);

            // The chart receives the response even when it is null, along with the metric to plot.
            holder.zhexianView.setData(response, zhexianRelatedType);
        } else if (getItemViewType(position) == TYPE_BODY) {
            BodyViewHolder holder = (BodyViewHolder) viewHolder;
            // The first daily row is pulled up 26dp, under the header. Every other row explicitly
            // resets its margin to 0. Holders are recycled, so a row that once sat at position 1
            // would otherwise keep the negative margin wherever it is reused.
            if (position == 1) {
                ((ViewGroup.MarginLayoutParams) holder.contentRootLayout.getLayoutParams()).topMargin = -ScreenUtil.dip2px(context, 26);
            } else {
                ((ViewGroup.MarginLayoutParams) holder.contentRootLayout.getLayoutParams()).topMargin = ScreenUtil.dip2px(context, 0);
            }
            holder.dateTv.setText(response.getAchieveList().get(position - 1).getTradeDate());
            holder.tradeAmountSingle.setText(AmountUtil.INSTANCE.formatAmountWithComma(response.getAchieveList().get(position - 1).getTradeAmount()));
            holder.tradeBiSingle.setText(response.getAchieveList().get(position - 1).getTradeCount());
            holder.tradeincomeSingle.setText(AmountUtil.INSTANCE.formatAmountWithComma(response.getAchieveList().get(position - 1).getProfit()));
            // The click destination is read from roleType at tap time, while the entry is taken
            // from the position captured at bind. ROLE_ALL opens the total detail screen with only
            // the date. The other three roles open RecommendedIncomeActivity with the entry's date
            // and org id, and page_type 3 for direct, 2 for team or 4 for recommended provider.
            holder.contentRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

    /**
     * Only the first position is the header. Every later position is a daily row.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_BODY;
        }
    }

    /**
     * Holds the header's views, looked up once by id when the view is inflated. It is an inner
     * class, so it is created only through an adapter instance.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView select7DaysTv;
        TextView select30DaysTv;
        TextView select90DaysTv;
        LinearLayout roleTypeLayout;
        TextView roleTypeTv;
        TextView startTime;
        TextView endTime;
        TextView tradeAmount;
        TextView tradeBiNum;
        TextView tradeincome;
        YejiZhexianView zhexianView;
        /**
         * The three chart tabs. setShouldDrawLine is called on each bind to mark the selected one.
         */
        ZhexianRelatedLinearLayout zhexianTradeAmountLayout;
        ZhexianRelatedLinearLayout zhexianTradeCountLayout;
        ZhexianRelatedLinearLayout zhexianTradeProfitLayout;
        TextView tradeAmountTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            select7DaysTv = itemView.findViewById(R.id.select7DaysTv);
            select30DaysTv = itemView.findViewById(R.id.select30DaysTv);
            select90DaysTv = itemView.findViewById(R.id.select90DaysTv);
            roleTypeLayout = itemView.findViewById(R.id.roleTypeLayout);
            roleTypeTv = itemView.findViewById(R.id.roleTypeTv);
            startTime = itemView.findViewById(R.id.startTime);
            endTime = itemView.findViewById(R.id.endTime);
            tradeAmount = itemView.findViewById(R.id.tradeAmount);
            tradeBiNum = itemView.findViewById(R.id.tradeBiNum);
            tradeincome = itemView.findViewById(R.id.tradeincome);
            zhexianView = itemView.findViewById(R.id.zhexianView);
            zhexianTradeAmountLayout = itemView.findViewById(R.id.zhexianTradeAmountLayout);
            zhexianTradeCountLayout = itemView.findViewById(R.id.zhexianTradeCountLayout);
            zhexianTradeProfitLayout = itemView.findViewById(R.id.zhexianTradeProfitLayout);
            tradeAmountTitle = itemView.findViewById(R.id.tradeAmountTitle);
        }
    }

    /**
     * Holds one daily row's views. contentRootLayout carries both the click handler and the
     * adjusted top margin.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        TextView dateTv;
        TextView tradeAmountSingle;
        TextView tradeBiSingle;
        TextView tradeincomeSingle;
        RelativeLayout contentRootLayout;

        public BodyViewHolder(View itemView) {
            super(itemView);
            contentRootLayout = itemView.findViewById(R.id.contentRootLayout);
            dateTv = itemView.findViewById(R.id.dateTv);
            tradeAmountSingle = itemView.findViewById(R.id.tradeAmountSingle);
            tradeBiSingle = itemView.findViewById(R.id.tradeBiSingle);
            tradeincomeSingle = itemView.findViewById(R.id.tradeincomeSingle);
        }
    }

    /**
     * Reports each period or role change from the header or role dialog. It is always called with
     * the current values of both selectedDays and roleType.
     */
    interface IYeJiQueryStatusChanged {
        void query(int selectedDays, int roleType);
    }
}
