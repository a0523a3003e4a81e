/*
 * Shows a bottom-anchored dialog that picks an address one level at a time: province, city, and
 * optionally county and town. onCreateDialog builds one AddressFragment page per enabled level in
 * a pager, topped by a tab strip whose labels mirror the current picks and use a placeholder for
 * the next empty level. Each page reports a pick back through selectAddress. That method stores
 * the pick, clears deeper picks when a different code is chosen, and opens the next page, or at
 * the last enabled level passes all picks to the listener and closes. The model, level flags and
 * preset address are read only while the dialog is being created, so they must be set before show.
 */
package com.talnevel.utilslib.widget.selAddress.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talnevel.utilslib.R;
import com.talnevel.utilslib.tools.UDensityUtils;
import com.talnevel.utilslib.widget.common.UenViewPager;
import com.talnevel.utilslib.widget.selAddress.adapter.AddressListAdapter;
import com.talnevel.utilslib.widget.selAddress.listener.IAddressSelectListener;
import com.talnevel.utilslib.widget.selAddress.listener.TabOnClickListener;
import com.talnevel.utilslib.widget.selAddress.model.Address;
import com.talnevel.utilslib.widget.selAddress.model.IAddressModel;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressPop extends DialogFragment implements IAddressSelectListener {
    private Context context;
    private View view;
    private UenViewPager viewPager;
    private PagerSlidingTabStrip pagerTab;
    private FrameLayout popBg;
    /**
     * Receives the final picks. County and town are null when the last enabled level comes before
     * them, and town is also null when level 3 reports a null address.
     */
    public interface OnAddressSelectSuccessListener{
        void onSelected(Address province, Address city, Address county, Address town);
    }
    private AddressFragment provinceFragment;
    private AddressFragment cityFragment;
    private AddressFragment countyFragment;
    private AddressFragment townFragment;
    /**
     * Label for the first level that has no pick yet. It is filled in from a string resource in
     * initView.
     */
    private String defaultText;
    private IAddressModel addressModel;

    //是否可以选择省
    private boolean selectProvinceEnable = true;
    //是否可以选择市
    private boolean selectCityEnable = true;

    /**
     * These flags decide whether pages 2 and 3 are built. initView reads them once, so changing
     * them after the dialog exists adds or removes no pages, though the label logic still reads
     * them.
     */
    private boolean hasTown = false;
    private boolean hasCounty = true;
    /**
     * The current pick per level, with index 0 to 3 matching the page index. setAddress presets
     * them and selectAddress overwrites them.
     */
    private Address province;
    private Address city;
    private Address county;
    private Address town;

    private OnAddressSelectSuccessListener listener;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them, so all
     * setup goes through setters.
     */
    public SelectAddressPop(){

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // initView inflates with this context, so the context must be set before initView runs and
        // before the Dialog is built from it.
        context = getActivity();
        initView();
        Dialog dialog = new Dialog(context,R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        //获取window窗口的属性设置
        Window window = dialog.getWindow();
        // Bottom gravity plus match-parent width makes the window span the screen width along its
        // lower edge.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //底部显示
        layoutParams.gravity = Gravity.BOTTOM;
        //宽度填充父容器
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //window设置属性
        window.setAttributes(layoutParams);
        return dialog;
    }

    private void initView() {
        // The view is inflated with no parent because the Dialog becomes its container through
        // setContentView.
        view = LayoutInflater.from(context).inflate(R.layout.select_address_pop_layout, null);
        ImageView close = view.findViewById(R.id.ivClose);
        viewPager = view.findViewById(R.id.viewPager);
        pagerTab = view.findViewById(R.id.pagerTab);
        popBg = view.findViewById(R.id.popBg);
        defaultText = context.getString(R.string.selset_birthday);
        // The tab text size is given in sp and converted to pixels for the current screen density.
        pagerTab.setTextSize(UDensityUtils.sp2px(context,14));
        pagerTab.setSelectedColor(getResources().getColor(R.color.new_redbg));
        pagerTab.setTextColor(getResources().getColor(R.color.regis_account_exist));
        List<View> viewList = new ArrayList<>();
        // The level number passed to each AddressFragment equals its page index, and that number
        // is what comes back as level in selectAddress. Pages 0 and 1 are always built.
        provinceFragment = new AddressFragment(context,0,addressModel,this);
        cityFragment = new AddressFragment(context,1,addressModel,this);
        viewList.add(provinceFragment.getView());
        viewList.add(cityFragment.getView());
        if(hasCounty){
            countyFragment = new AddressFragment(context,2,addressModel,this);
            viewList.add(countyFragment.getView());
        }

        if(hasTown){
            townFragment = new AddressFragment(context,3,addressModel,this);
            viewList.add(townFragment.getView());
        }

        // Scrolling is turned off here, so this class moves between pages only through
        // setCurrentItem.
        viewPager.setCanScroll(false);
        viewPager.setAdapter(new AddressListAdapter(viewList));
        String[] textArray;
        // This restores a preset address. The deepest non-null preset decides how many tabs exist
        // and which page opens. For example, with province and city set, county null and hasCounty
        // true, the tabs become {province, city, placeholder} and page 2 opens with the county
        // list for that city.
        if(this.province!=null && this.city!=null && this.county!=null && hasCounty){
            textArray = new String[]{province.getName(),city.getName(),county.getName()};
            // The province level gets a root parent with code "0". Each deeper level gets the
            // level above as its parent and its own pick as the selection.
            provinceFragment.setAddress(new Address("0",""),this.province);
            cityFragment.setAddress(this.province,city);
            countyFragment.setAddress(city,county);
            if(town!=null && hasTown){
                textArray = new String[]{this.province.getName(),city.getName(),county.getName(),town.getName()};
                townFragment.setAddress(county,town);
                // Page 3 is the town page, so a full four-level preset opens there with four named
                // tabs.
                viewPager.setCurrentItem(3);
                pagerTab.setTabsText(new String[]{this.province.getName(),city.getName(),county.getName(),town.getName()});
                pagerTab.setCurrentPosition(3);
            }else {
                viewPager.setCurrentItem(2);
                pagerTab.setTabsText(textArray);
                pagerTab.setCurrentPosition(2);
            }
        }else if(this.province!=null && this.city!=null){
            if(hasCounty){
                textArray = new String[]{this.province.getName(),city.getName(),defaultText};
                provinceFragment.setAddress(new Address("0",""),this.province);
                cityFragment.setAddress(this.province,city);
                if(county!=null){
                    textArray = new String[]{this.province.getName(),city.getName(),county.getName()};
                    countyFragment.setAddress(city,county);
                    viewPager.setCurrentItem(2);
                    pagerTab.setTabsText(textArray);
                    pagerTab.setCurrentPosition(2);
                }else {
                    textArray = new String[]{this.province.getName(),city.getName(),defaultText};
                    countyFragment.setAddress(city,null);
                    viewPager.setCurrentItem(2);
                    pagerTab.setTabsText(textArray);
                    pagerTab.setCurrentPosition(2);
                }
            }else {
                // Without a county level the city is the deepest level shown, so only two labels
                // are built.
                textArray = new String[]{this.province.getName(),city.getName()};
                provinceFragment.setAddress(new Address("0",""),this.province);
                cityFragment.setAddress(this.province,city);
                if(county!=null){
                    textArray = new String[]{this.province.getName(),city.getName()};
                    provinceFragment.setAddress(new Address("0",""),this.province);
                    cityFragment.setAddress(this.province,city);
                    viewPager.setCurrentItem(2);
                    pagerTab.setTabsText(textArray);
                    pagerTab.setCurrentPosition(2);
                }else {
                    viewPager.setCurrentItem(1);
                    pagerTab.setTabsText(textArray);
                    pagerTab.setCurrentPosition(1);
                }
            }
        }else if(this.province!=null){
            // With only a province preset, the city page opens with the province as parent and
            // nothing selected, and the second tab shows the placeholder.
            textArray = new String[]{this.province.getName(),defaultText};
            provinceFragment.setAddress(new Address("0",""),this.province);
            cityFragment.setAddress(this.province,null);
            viewPager.setCurrentItem(1);
            pagerTab.setTabsText(textArray);
            pagerTab.setCurrentPosition(1);
        }else {
            // With nothing preset there is a single placeholder tab, and the province list opens
            // with no selection.
            textArray = new String[]{defaultText};
            viewPager.setCurrentItem(0);
            pagerTab.setTabsText(textArray);
            pagerTab.setCurrentPosition(0);
            provinceFragment.setAddress(new Address("0",""),null);
        }

        // The close icon and the background area both just dismiss. No callback is made, so picks
        // made so far are not reported.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Clicking a tab jumps to that page but rebuilds the labels from the current picks, so
        // going back does not drop later tabs. For example, with province, city and county picked
        // and hasTown false, clicking tab 0 shows page 0 and still keeps three named tabs. Tabs 0
        // and 1 are ignored entirely when their enable flag is false.
        pagerTab.setTabOnClickListener(new TabOnClickListener() {
            @Override
            public void onClick(View v, int currPosition) {
                if(currPosition==0 && !isSelectProvinceEnable()){
                    return;
                }
                if(currPosition==1 && !isSelectCityEnable()){
                    return;
                }
                viewPager.setCurrentItem(currPosition);
                String[] textArray = null;
                // Each case builds the labels from the deepest non-null pick. It adds the
                // placeholder only when a further enabled level exists below that pick.
                switch (currPosition){
                    case 0:
                        if(town!=null){
                            textArray = new String[]{province.getName(),city.getName(),county.getName(),town.getName()};
                        }else if(county!=null){
                            if(hasTown){
                                textArray = new String[]{province.getName(),city.getName(),county.getName(),defaultText};
                            }else {
                                textArray = new String[]{province.getName(), city.getName(), county.getName()};
                            }
                        }else if(city!=null){
                            if(hasCounty){
                                textArray = new String[]{province.getName(), city.getName(),defaultText};
                            }else {
                                textArray = new String[]{province.getName(), city.getName()};
                            }
                        }else if(province!=null){
                            textArray = new String[]{province.getName(),defaultText};
                        }else {
                            textArray = new String[]{defaultText};
                        }
                        break;
                    case 1:
                        if(town!=null){
                            textArray = new String[]{province.getName(),city.getName(),county.getName(),town.getName()};
                        }else if(county!=null){
                            if(hasTown){
                                textArray = new String[]{province.getName(),city.getName(),county.getName(),defaultText};
                            }else {
                                textArray = new String[]{province.getName(), city.getName(), county.getName()};
                            }
                        }else if(city!=null){
                            if(hasCounty){
                                textArray = new String[]{province.getName(), city.getName(),defaultText};
                            }else {
                                textArray = new String[]{province.getName(), city.getName()};
                            }
                        }else {
                            textArray = new String[]{province.getName(),defaultText};
                        }
                        break;
                    case 2:
                        if(town!=null){
                            textArray = new String[]{province.getName(),city.getName(),county.getName(),town.getName()};
                        }else if(county!=null){
                            if(hasTown){
                                textArray = new String[]{province.getName(),city.getName(),county.getName(),defaultText};
                            }else {
                                textArray = new String[]{province.getName(),city.getName(),county.getName()};
                            }
                        }else {
                            if(hasCounty){
                                textArray = new String[]{province.getName(),city.getName(),defaultText};
                            }else {
                                textArray = new String[]{province.getName(),city.getName()};
                            }
                        }
                        break;
                    case 3:
                        // On the town tab the fourth label is the placeholder until a town has
                        // been picked.
                        if(town==null){
                            textArray = new String[]{province.getName(),city.getName(),county.getName(),defaultText};
                        }else {
                            textArray = new String[]{province.getName(),city.getName(),county.getName(),town.getName()};
                        }
                        break;
                }
                pagerTab.setTabsText(textArray);
                pagerTab.setCurrentPosition(currPosition);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag){
        super.show(manager, tag);
    }

    @Override
    public void selectAddress(int level, Address address) {
        switch (level){
            case 0:
                // Picking a province resets the tabs to the province name plus a placeholder and
                // moves to the city page.
                String[] textArray = {address.getName(),defaultText};
                pagerTab.setTabsText(textArray);
                pagerTab.setCurrentPosition(1);
                viewPager.setCurrentItem(1);
                // Deeper picks are cleared only when the code differs. Picking the same province
                // again keeps city, county and town, even though the labels were already cut to
                // two.
                if(province !=null && !address.getCode().equals(province.getCode())){
                    city = null;
                    county = null;
                    town = null;
                }
                province = address;
                // The city page reloads with the new province as parent and no selection.
                cityFragment.setAddress(address,null);
                break;
            case 1:
                // With a county level, the pick advances to the county page and clears county and
                // town when the city code changes, the same way province does.
                if(hasCounty){
                    String[] textArray1 = {province.getName(),address.getName(),defaultText};
                    pagerTab.setTabsText(textArray1);
                    pagerTab.setCurrentPosition(2);
                    viewPager.setCurrentItem(2);
                    if(city!=null && !address.getCode().equals(city.getCode())){
                        county = null;
                        town = null;
                    }
                    city = address;
                    countyFragment.setAddress(address,null);
                }else {
                    String[] textArray2 = {province.getName(),address.getName()};
                    pagerTab.setTabsText(textArray2);
                    city = address;
                    if(listener!=null){
                        listener.onSelected(province,city,null,null);
                    }
                    dismiss();
                }
                break;
            case 2:
                // With a town level, the county pick advances to page 3. Otherwise county is final
                // and the listener gets a null town.
                if(hasTown){
                    String[] textArray1 = {province.getName(),city.getName(),address.getName(),defaultText};
                    pagerTab.setTabsText(textArray1);
                    pagerTab.setCurrentPosition(3);
                    viewPager.setCurrentItem(3);
                    if(county!=null && !address.getCode().equals(county.getCode())){
                        town = null;
                    }
                    county = address;
                    townFragment.setAddress(address,null);
                }else {
                    String[] textArray2 = {province.getName(),city.getName(),address.getName()};
                    pagerTab.setTabsText(textArray2);
                    county = address;
                    if(listener!=null){
                        listener.onSelected(province,city,county,null);
                    }
                    dismiss();
                }
                break;
            case 3:
                String[] textArray3;
                // At level 3 a null address is accepted. It shows three labels and reports a null
                // town.
                if(address==null){
                    textArray3 = new String[]{province.getName(),city.getName(),county.getName()};
                }else {
                    textArray3 = new String[]{province.getName(),city.getName(),county.getName(),address.getName()};
                }
                pagerTab.setTabsText(textArray3);
                town = address;
                if(listener!=null){
                    listener.onSelected(province,city,county,town);
                }
                dismiss();
                break;
        }
    }


    public IAddressModel getAddressModel() {
        return addressModel;
    }

    public void setAddressModel(IAddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public OnAddressSelectSuccessListener getListener() {
        return listener;
    }

    public void setListener(OnAddressSelectSuccessListener listener) {
        this.listener = listener;
    }

    /**
     * This overload leaves any earlier town preset unchanged.
     */
    public void setAddress(Address province,Address city,Address county){
        this.province = province;
        this.city = city;
        this.county = county;
    }

    /**
     * The preset only takes effect when called before show, since initView reads these fields when
     * the dialog is created.
     */
    public void setAddress(Address province, Address city, Address county, Address town){
        this.province = province;
        this.city = city;
        this.county = county;
        this.town = town;
    }

    public boolean isHasCounty() {
        return hasCounty;
    }

    public void setHasCounty(boolean hasCounty) {
        this.hasCounty = hasCounty;
    }

    public boolean hasTown() {
        return hasTown;
    }

    /**
     * This sets the town-level flag, not a town address.
     */
    public void setTown(boolean hasTown) {
        this.hasTown = hasTown;
    }

    /**
     * Only the tab click handler consults this flag, and only for tab 0.
     */
    public boolean isSelectProvinceEnable() {
        return selectProvinceEnable;
    }

    public void setSelectProvinceEnable(boolean selectProvinceEnable) {
        this.selectProvinceEnable = selectProvinceEnable;
    }

    /**
     * Only the tab click handler consults this flag, and only for tab 1.
     */
    public boolean isSelectCityEnable() {
        return selectCityEnable;
    }

    public void setSelectCityEnable(boolean selectCityEnable) {
        this.selectCityEnable = selectCityEnable;
    }
}
