/*
 * Backs an ExpandableListView that shows one of four bill or statistics lists, chosen on each call
 * by IQueryBillDetail.getUiType(): values 0 to 3 pick data0 to data3 for the groups, and any other
 * value gives no groups. Type 0 groups have one child showing merchant and group totals, whose two
 * tap areas ask the callback for bill details. Types 1 and 3 have no children and hide the arrow.
 * Type 2 groups report clicks through onGroupClicked and gain a child only after the caller stores
 * that group's data in receivedDataMap.
 */
package com.xs.xszs.ui.merchant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.htwt.xszs.R;
import com.xs.xszs.bean.QeryTransNumResponseItemBean;
import com.xs.xszs.bean.QueryPageDataResponseItemBean;
import com.xs.xszs.bean.QueryPageDataResponseResponseItemBean;
import com.xs.xszs.bean.QueryPayeeBillResponseItemBean;
import com.xs.xszs.bean.SelectDeviceBindResonseItemBean;
import com.xs.xszs.util.ToolsExtKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableListviewAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * One list per UI type. Only the list matching the current getUiType() value is read, so the
     * others may stay null.
     */
    private List<QueryPayeeBillResponseItemBean> data0;
    private List<QeryTransNumResponseItemBean> data1;
    private List<QueryPageDataResponseItemBean> data2;
    private List<SelectDeviceBindResonseItemBean> data3;
    /**
     * Read on every count and view call, so the list shown follows its UI type as of the next
     * redraw.
     */
    private IQueryBillDetail queryBillDetail;

    /**
     * Maps group position to an expanded flag, kept up to date by the caller and read only to
     * rotate the group arrow. A missing entry counts as collapsed.
     */
    public Map<Integer, Boolean> expandGroupMap = new HashMap<>();
    /**
     * Maps group position to the detail fetched for a type 2 group. getChildrenCount gives that
     * group a child only when an entry exists here.
     */
    public Map<Integer, QueryPageDataResponseResponseItemBean> receivedDataMap = new HashMap<>();

    public ExpandableListviewAdapter(Context context, IQueryBillDetail queryBillDetail) {
        this.context = context;
        this.queryBillDetail = queryBillDetail;
    }

    public void setData0(List<QueryPayeeBillResponseItemBean> data0) {
        this.data0 = data0;
        notifyDataSetChanged();
    }

    /**
     * When no list is held yet, the given list object itself is kept. Every append then adds into
     * that same object, including a list earlier passed to setData0; the other append methods
     * behave the same way.
     */
    public void appendData0(List<QueryPayeeBillResponseItemBean> data) {
        if (this.data0 == null) {
            this.data0 = data;
        } else {
            this.data0.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData1(List<QeryTransNumResponseItemBean> data1) {
        this.data1 = data1;
        notifyDataSetChanged();
    }

    public void appendData1(List<QeryTransNumResponseItemBean> data) {
        if (this.data1 == null) {
            this.data1 = data;
        } else {
            this.data1.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData2(List<QueryPageDataResponseItemBean> data2) {
        this.data2 = data2;
        notifyDataSetChanged();
    }

    public void appendData2(List<QueryPageDataResponseItemBean> data) {
        if (this.data2 == null) {
            this.data2 = data;
        } else {
            this.data2.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setData3(List<SelectDeviceBindResonseItemBean> data3) {
        this.data3 = data3;
        notifyDataSetChanged();
    }

    public void appendData3(List<SelectDeviceBindResonseItemBean> data) {
        if (this.data3 == null) {
            this.data3 = data;
        } else {
            this.data3.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list gives 0 groups, so a list that has not been loaded yet shows as empty.
        if (queryBillDetail.getUiType() == 0) {
            if (data0 != null) {
                return data0.size();
            } else {
                return 0;
            }
        } else if (queryBillDetail.getUiType() == 1) {
            if (data1 != null) {
                return data1.size();
            } else {
                return 0;
            }
        } else if (queryBillDetail.getUiType() == 2) {
            if (data2 != null) {
                return data2.size();
            } else {
                return 0;
            }
        } else if (queryBillDetail.getUiType() == 3) {
            if (data3 != null) {
                return data3.size();
            }
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        if (queryBillDetail.getUiType() == 0) {
            return 1;
        } else if (queryBillDetail.getUiType() == 2) {
            // Type 2 groups stay childless until their detail is stored, so expanding them shows
            // nothing before then.
            if (receivedDataMap.get(i) == null) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Cached on the row through setTag, so a recycled convertView skips the findViewById lookups.
     */
    static class GroupViewHolder {
        TextView tv_date, tv_money;
        ImageView iv_arrow;
        LinearLayout group_layout;
    }

    static class ChildViewHolder {
        TextView tv_money1, tv_money2;
        ImageView iv_arrow1, iv_arrow2;
        LinearLayout arrow1_layout, arrow2_layout;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parentView) {
        GroupViewHolder holder1;
        if (convertView == null) {

            convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.layout_expandable_group_layout, parentView, false);
            holder1 = new GroupViewHolder();

            holder1.group_layout = convertView.findViewById(R.id.group_layout);

            holder1.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder1.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder1.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder1);

        } else {
            holder1 = (GroupViewHolder) convertView.getTag();
        }

        if (queryBillDetail.getUiType() == 0) {
            holder1.tv_date.setText(data0.get(groupPosition).getTradeDate());
            holder1.tv_money.setText(data0.get(groupPosition).getTotalAmount());
        } else if (queryBillDetail.getUiType() == 1) {
            holder1.tv_date.setText(data1.get(groupPosition).getTradeDate());
            holder1.tv_money.setText(data1.get(groupPosition).getOrderNumber());
            holder1.iv_arrow.setVisibility(View.GONE);
        } else if (queryBillDetail.getUiType() == 2) {
            holder1.tv_date.setText(data2.get(groupPosition).getTradeDate());
            holder1.tv_money.setText(data2.get(groupPosition).getTotal());

            // The listener is set again on each bind and reads data2 at click time, passing the
            // group's position and trade date to the callback.
            holder1.group_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QueryPageDataResponseItemBean bean = data2.get(groupPosition);
                    queryBillDetail.onGroupClicked(groupPosition, bean.getTradeDate());
                }
            });
        } else if (queryBillDetail.getUiType() == 3) {
            holder1.tv_date.setText(data3.get(groupPosition).getCreateTime());
            holder1.tv_money.setText(data3.get(groupPosition).getBindNumber());
            holder1.iv_arrow.setVisibility(View.GONE);
        }

        // The null check guards the unboxing. Expanded groups get -90 degrees and all others 90,
        // so the arrow flips between the two states.
        if (expandGroupMap.get(groupPosition) != null && expandGroupMap.get(groupPosition)) {
            holder1.iv_arrow.setRotation(-90f);
        } else {
            holder1.iv_arrow.setRotation(90f);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int i, boolean isLastChild, View convertView, ViewGroup parentView) {
        ChildViewHolder holder2;
        if (convertView == null) {

            convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.layout_expandable_child_layout, parentView, false);
            holder2 = new ChildViewHolder();
            holder2.tv_money1 = (TextView) convertView.findViewById(R.id.tv_money1);
            holder2.tv_money2 = (TextView) convertView.findViewById(R.id.tv_money2);
            holder2.iv_arrow1 = (ImageView) convertView.findViewById(R.id.iv_arrow1);
            holder2.iv_arrow2 = (ImageView) convertView.findViewById(R.id.iv_arrow2);

            holder2.arrow1_layout = (LinearLayout) convertView.findViewById(R.id.iv_arrow1_layout);
            holder2.arrow2_layout = (LinearLayout) convertView.findViewById(R.id.iv_arrow2_layout);

            convertView.setTag(holder2);

        } else {
            holder2 = (ChildViewHolder) convertView.getTag();
        }

        if (queryBillDetail.getUiType() == 0) {
            holder2.tv_money1.setText(data0.get(groupPosition).getMercTotalAmount());
            holder2.tv_money2.setText(data0.get(groupPosition).getGroupTotalAmount());
        } else if (queryBillDetail.getUiType() == 2) {
            // Only reached for groups with a receivedDataMap entry, because getChildrenCount
            // returns 0 for the others, so get() here returns the stored detail.
            holder2.tv_money1.setText(receivedDataMap.get(groupPosition).getOwnCount());
            holder2.tv_money2.setText(receivedDataMap.get(groupPosition).getTeamCount());
            holder2.iv_arrow1.setVisibility(View.GONE);
            holder2.iv_arrow2.setVisibility(View.GONE);
            // For the salesman role the second tap area is hidden, leaving only the tv_money1 area
            // visible.
            if (ToolsExtKt.isSalesmanRole()) {
                holder2.arrow2_layout.setVisibility(View.GONE);
            }
        }

        if (queryBillDetail.getUiType() == 0) {
            // Tapping the first area asks for details with "1" and the second with "2", both for
            // this group's trade date.
            holder2.arrow1_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (queryBillDetail != null) {
                        QueryPayeeBillResponseItemBean bean = data0.get(groupPosition);
                        String timeType = "day";
                        // The period is decided from the dots in the trade date. A value with
                        // exactly one '.' is sent as "month", and any other count, such as two, is
                        // sent as "day".
                        if (TimePickManager.Companion.countChar(bean.getTradeDate(), '.') == 1) {//月份
                            timeType = "month";
                        }
                        queryBillDetail.queryBillDetail(timeType, bean.getTradeDate(), "1");
                    }
                }
            });

            holder2.arrow2_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (queryBillDetail != null) {
                        QueryPayeeBillResponseItemBean bean = data0.get(groupPosition);
                        String timeType = "day";
                        if (TimePickManager.Companion.countChar(bean.getTradeDate(), '.') == 1) {//月份
                            timeType = "month";
                        }
                        queryBillDetail.queryBillDetail(timeType, bean.getTradeDate(), "2");
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
