/*
 * Shows the fixed list of Region values as a single-choice list, with a check image on the chosen
 * row. The initial choice comes from the "selectedZoneId" argument. Tapping a different row moves
 * the check and saves the region id under "selectedZoneId" in shared preferences. It also passes
 * the region's display name to NetworkUtil and posts the chosen ZoneItem on the default EventBus.
 * ZoneAdapter reads the fragment's zones list and selectedZone field directly, so initData must
 * run before the list is bound.
 */
package org.mp.dao.setting.fragment.personalinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

import app.chat4.LocaleTimeFormatter;

import org.greenrobot.eventbus.EventBus;

import org.mp.base.core.BaseFragment;
import com.teldetix.aclib.foundation.net.NetworkUtil;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;

import ui.PermanentAddressBinding;

/**
 * Description: 常驻网址设置
 */
public class PermanentAddressFragment extends BaseFragment {

    /**
     * Creates the fragment with the selected region id stored under "selectedZoneId", which is the
     * key that initData reads back.
     */
    public static PermanentAddressFragment newInstance(int selectedId) {
        Bundle bundle = new Bundle();
        bundle.putInt("selectedZoneId", selectedId);
        PermanentAddressFragment fragment = new PermanentAddressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        updateTitle(LocaleTimeFormatter.getStringOrError("PermanentAddress", R.string.PermanentAddress));
        initMenu();

        // The id is used as a list index. This works because each Region id equals its declaration
        // position, so zones.get(id) is that region's item.
        int selected = getArguments().getInt("selectedZoneId", 0);

        zones = new ArrayList<>();

        // Builds one item per Region in declaration order, with the display name resolved from the
        // region's string resource.
        for (Region region : Region.values()) {
            zones.add(new ZoneItem(region.id, getString(region.stringId)));
        }

        // 设置默认值
        if (selected < 0 || selected >= zones.size()) {
            // Out-of-range ids fall back to the first region. For example, an argument of 11 or -1
            // becomes 0, which is AutomaticMatch.
            selected = 0;
        }
        // Both the item's flag and selectedZone are set, because the click handler clears the old
        // flag through selectedZone.
        zones.get(selected).selected = true;
        selectedZone = zones.get(selected);

        adapter = new ZoneAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initMenu() {
        mHeaderView.setNavigationIcon(R.drawable.main_chats_back);

        mHeaderView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    /**
     * Each id is numbered 0 to 10 in declaration order, so id equals the enum's ordinal. Callers
     * index values() by id, so adding or reordering constants must keep the two the same.
     */
    public enum Region {
        AutomaticMatch(0, R.string.AutomaticMatch),
        Australia(1, R.string.Australia),
        NorthernAsia(2, R.string.NorthernAsia),
        SoutheastAsia(3, R.string.SoutheastAsia),
        EastAsia(4, R.string.EastAsia),
        Africa(5, R.string.Africa),
        America(6, R.string.America),
        SouthAsia(7, R.string.SouthAsia),
        Europe(8, R.string.Europe),
        WestAsia(9, R.string.WestAsia),
        China(10, R.string.China);
        int id;
        int stringId;

        Region(int id, int stringId) {
            this.id = id;
            this.stringId = stringId;
        }
    }

    /**
     * Holds one row of the list. The package-private id, name and selected fields are read and
     * changed directly by ZoneAdapter and by the EventBus subscriber that receives the posted
     * item.
     */
    public static class ZoneItem {
        ZoneItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        int id;

        String name;

        boolean selected;
    }

    class ZoneAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.cell_perment_address, parent, false);
            return new ZoneViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ZoneViewHolder viewHolder = (ZoneViewHolder) holder;
            ZoneItem item = zones.get(position);

            viewHolder.addressText.setText(item.name);

            if (item.selected) {
                viewHolder.selectImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectImage.setVisibility(View.GONE);
            }

            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected region returns at once, so nothing is saved,
                    // posted or redrawn.
                    if (selectedZone != null) {
                        if (selectedZone.id == item.id) {
                            return;
                        }
                        selectedZone.selected = false;
                    }
                    item.selected = true;
                    selectedZone = item;

                    // Writes the same key that PersonalInfoFragment.onResume reads, so the profile
                    // screen shows the new region on its next resume.
                    SharedpreferencesUtil.putInt(getContext(), "selectedZoneId", item.id);

                    NetworkUtil.saveLocalPermanentPos(getContext(), item.name);

                    notifyDataSetChanged();

                    // The selected ZoneItem is posted as an event to any subscribers on the
                    // default EventBus.
                    EventBus.getDefault().post(selectedZone);
                }
            });

            // Holders are reused, so the margin is set in both branches: the last row gets a 30dp
            // bottom margin, and every other row is reset to 0 so that a recycled last-row holder
            // does not keep the extra space.
            if (position == zones.size() - 1) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.root.getLayoutParams();
                params.bottomMargin = CommonUtil.dip2px(getContext(), 30);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.root.getLayoutParams();
                params.bottomMargin = CommonUtil.dip2px(getContext(), 0);
            }
        }

        class ZoneViewHolder extends RecyclerView.ViewHolder {

            View root;
            TextView addressText;
            ImageView selectImage;

            public ZoneViewHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                addressText = itemView.findViewById(R.id.address);
                selectImage = itemView.findViewById(R.id.select_image);
            }
        }

        @Override
        public long getItemId(int position) {
            // Returns the region id as the row's item id.
            return zones.get(position).id;
        }

        @Override
        public int getItemCount() {
            return zones.size();
        }
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHideHeaderView(true);
        // The recycler view is taken from the binding here and given its adapter in initData.
        binding = PermanentAddressBinding.inflate(layoutInflater, viewGroup, false);
        recyclerView = binding.recyclerView;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private PermanentAddressBinding binding;


    private List<ZoneItem> zones;
    private ZoneAdapter adapter;
    private RecyclerView recyclerView;
    private ZoneItem selectedZone;

}
