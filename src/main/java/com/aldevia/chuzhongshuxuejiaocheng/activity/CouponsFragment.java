/*
 * Lists one category of coupons (valid, used or expired) in a ListView, or shows a
 * category-specific prompt when there are none. newInstance packs the category and list into the
 * arguments Bundle, onCreate unpacks them into mCouponType and mCouponList, and onCreateView
 * builds a CouponListAdapter over that same list. The adapter styles every row by the
 * fragment-wide mCouponType and formats the amount and validity period. It routes the use button
 * through CouponListItemBtnClickListener, whose handler broadcasts ACTION_ID_USE_COUPON and
 * finishes the host activity.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.model.CouponsInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *
 * 优惠券Fragment
 */
public class CouponsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM_TYPE = "type";
    /**
     * These are Bundle keys; because the values are stored as fragment arguments, the framework
     * restores them when the fragment is recreated.
     */
    private static final String ARG_PARAM_COUPON_LIST = "coupon_list";

    /**
     * These are the values for mCouponType. Only VALID gets the normal backgrounds, the use button
     * and the remaining-days badge; the other two are shown disabled.
     */
    static final int COUPON_TYPE_VALID = 0;
    static final int COUPON_TYPE_USED = 1;
    static final int COUPON_TYPE_EXPIRED = 2;

    private TextView mTvNoCouponsPrompt;
    private ListView mLvCouponList;

    private int mCouponType;
    private List<CouponsInfo> mCouponList;

    private CouponListAdapter mCouponListAdapter;

    public CouponsFragment() {
        // Required empty public constructor
    }

    /**
     * The cast requires couponList to actually be an ArrayList with Parcelable elements; any other
     * List implementation throws ClassCastException here.
     */
    public static CouponsFragment newInstance(int type, List<CouponsInfo> couponList) {
        CouponsFragment fragment = new CouponsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_TYPE, type);
        args.putParcelableArrayList(ARG_PARAM_COUPON_LIST, (ArrayList<? extends Parcelable>) couponList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mCouponType keeps its default of 0, which is COUPON_TYPE_VALID, and
        // mCouponList stays null.
        if (getArguments() != null) {
            mCouponType = getArguments().getInt(ARG_PARAM_TYPE);
            mCouponList = getArguments().getParcelableArrayList(ARG_PARAM_COUPON_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coupons, container, false);

        mTvNoCouponsPrompt = view.findViewById(R.id.tv_no_coupons_prompt);
        mLvCouponList = view.findViewById(R.id.lv_coupon_list);

        // The adapter holds the same list object as the fragment, so the emptiness check below and
        // the displayed rows always agree.
        mCouponListAdapter = new CouponListAdapter(getContext(), mCouponList, new CouponListItemBtnClickListener() {
            @Override
            public void onUseButtonClick(int position) {
                // getActivity() returns null once the fragment is detached, so the click does
                // nothing then. Otherwise the host learns of the choice only through the broadcast
                // and is then closed.
                if (getActivity() != null) {
                    Intent useCouponIntent = new Intent();
                    useCouponIntent.setAction(AppConstants.ACTION_ID_USE_COUPON);
                    getActivity().sendBroadcast(useCouponIntent);
                    getActivity().finish();
                }
            }
        });

        mLvCouponList.setAdapter(mCouponListAdapter);
        // An empty list swaps the ListView for a prompt whose text depends on the category. An
        // unrecognised type keeps the layout's default prompt text but still shows the prompt.
        if (mCouponList.isEmpty()) {
            if (mCouponType == COUPON_TYPE_VALID) {
                mTvNoCouponsPrompt.setText("暂无可用的优惠券");
            } else if (mCouponType == COUPON_TYPE_USED) {
                mTvNoCouponsPrompt.setText("暂无已使用的优惠券");
            } else if (mCouponType == COUPON_TYPE_EXPIRED) {
                mTvNoCouponsPrompt.setText("暂无已过期的优惠券");
            }
            mTvNoCouponsPrompt.setVisibility(View.VISIBLE);
            mLvCouponList.setVisibility(View.GONE);
        } else {
            mTvNoCouponsPrompt.setVisibility(View.GONE);
            mLvCouponList.setVisibility(View.VISIBLE);
        }

        return view;
    }

    interface CouponListItemBtnClickListener {
        void onUseButtonClick(int position);
    }

    /**
     * The adapter reads the outer mCouponType, so all rows of one fragment share a single style.
     */
    private class CouponListAdapter extends BaseAdapter {

        private Context mContext;

        private List<CouponsInfo> mCouponList;

        private CouponListItemBtnClickListener mOnBtnClickListener;

        CouponListAdapter(Context context, List<CouponsInfo> couponList, CouponListItemBtnClickListener onBtnClickListener) {
            mContext = context;
            mCouponList = couponList;
            mOnBtnClickListener = onBtnClickListener;
        }

        @Override
        public int getCount() {
            return mCouponList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCouponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not coupon identities.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponListItemHolder couponListItemHolder;
            // Rows are recycled with a view holder: a new row inflates the layout and caches its
            // child views in its tag, and a reused row takes them back from the tag, so
            // findViewById does not run on every scroll.
            if (convertView == null) {
                couponListItemHolder = new CouponListItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item, null);
                couponListItemHolder.layoutCoupon_1 = convertView.findViewById(R.id.layout_coupon_list_item_1);
                couponListItemHolder.layoutCoupon_2 = convertView.findViewById(R.id.layout_coupon_list_item_2);
                couponListItemHolder.layoutCoupon_3 = convertView.findViewById(R.id.layout_coupon_list_item_3);
                couponListItemHolder.tvCouponName = convertView.findViewById(R.id.tv_coupon_list_item_coupon_name);
                couponListItemHolder.tvAmount = convertView.findViewById(R.id.tv_coupon_list_item_amount);
                couponListItemHolder.tvValidDate = convertView.findViewById(R.id.tv_coupon_list_item_valid_date);
                couponListItemHolder.layoutRemainDays = convertView.findViewById(R.id.layout_coupon_list_item_remain_days);
                couponListItemHolder.tvRemainDays = convertView.findViewById(R.id.tv_coupon_list_item_remain_days);
                couponListItemHolder.btnUse = convertView.findViewById(R.id.btn_coupon_list_item_use);
                convertView.setTag(couponListItemHolder);
            } else {
                couponListItemHolder = (CouponListItemHolder) convertView.getTag();
            }

            // The position goes into the button's tag because recycled rows move between
            // positions. The click handler reads the tag at click time, so it always gets the
            // row's current position.
            couponListItemHolder.btnUse.setTag(position);
            if (mCouponType == COUPON_TYPE_VALID) {
                couponListItemHolder.layoutCoupon_1.setBackgroundResource(R.drawable.coupon_bg_1);
                couponListItemHolder.layoutCoupon_2.setBackgroundResource(R.drawable.coupon_bg_2);
                couponListItemHolder.layoutCoupon_3.setBackgroundResource(R.drawable.coupon_bg_3);
                couponListItemHolder.btnUse.setVisibility(View.VISIBLE);
            } else {
                couponListItemHolder.layoutCoupon_1.setBackgroundResource(R.drawable.coupon_disabled_bg_1);
                couponListItemHolder.layoutCoupon_2.setBackgroundResource(R.drawable.coupon_disabled_bg_2);
                couponListItemHolder.layoutCoupon_3.setBackgroundResource(R.drawable.coupon_disabled_bg_3);
                couponListItemHolder.btnUse.setVisibility(View.GONE);
            }
            couponListItemHolder.tvCouponName.setText(mCouponList.get(position).mName);
            // mAmount is in hundredths: 1200 shows as 12 and 1250 shows as 12.50.
            if (mCouponList.get(position).mAmount % 100 == 0) {
                couponListItemHolder.tvAmount.setText(String.format(Locale.getDefault(), "%d", mCouponList.get(position).mAmount / 100));
            } else {
                couponListItemHolder.tvAmount.setText(String.format(Locale.getDefault(), "%.2f", mCouponList.get(position).mAmount * 1.0f / 100));
            }

            Date reclaimStartDate, reclaimEndDate;
            Date curDate = new Date();
            // The fallback of 30 remains when reclaimDate fails to parse or parses to null.
            int remainDays = 30;
            // 日期转换
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                reclaimStartDate = sdf.parse(mCouponList.get(position).reclaimDate);
                if (reclaimStartDate != null) {
                    // The end of validity is reclaimStartDate moved forward by expireDates
                    // multiples of the constant here, printed as yyyy-MM-dd. The period text keeps
                    // the raw reclaimDate string and formats only the end date.
                    reclaimEndDate = new Date(reclaimStartDate.getTime() + (mCouponList.get(position).expireDates) * 86399000L);
                    String endDate = sdf.format(reclaimEndDate);
                    // Remaining days come from dividing the millisecond gap by one day with
                    // integer truncation: 2.9 days left gives 2, and an end date already passed
                    // gives zero or a negative count.
                    couponListItemHolder.tvValidDate.setText(String.format(Locale.getDefault(), "有效期: %s 至 %s", mCouponList.get(position).reclaimDate, endDate));
                    // 剩余天数
                    remainDays = (int) ((reclaimEndDate.getTime() - curDate.getTime()) / (1000 * 86400));
                }
            } catch (ParseException e) {
                // On a parse failure the validity text is cleared, so a recycled row shows no
                // earlier coupon's dates, and remainDays keeps 30.
                couponListItemHolder.tvValidDate.setText("");
                e.printStackTrace();
            }

            if (mCouponType == COUPON_TYPE_VALID) {
                couponListItemHolder.tvRemainDays.setText(String.format(Locale.getDefault(), "剩%d天", remainDays));
                couponListItemHolder.layoutRemainDays.setVisibility(View.VISIBLE);
            } else {
                couponListItemHolder.layoutRemainDays.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind. If mOnBtnClickListener is null, clicks are
            // ignored.
            couponListItemHolder.btnUse.setOnClickListener(v -> {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onUseButtonClick((int) v.getTag());
                }
            });
            return convertView;
        }

        /**
         * These are the views of one row, found once at inflation and reused through the row's
         * tag.
         */
        private class CouponListItemHolder {
            LinearLayout layoutCoupon_1;
            RelativeLayout layoutCoupon_2;
            LinearLayout layoutCoupon_3;
            TextView tvCouponName;
            TextView tvAmount;
            TextView tvValidDate;
            RelativeLayout layoutRemainDays;
            TextView tvRemainDays;
            Button btnUse;
        }
    }
}
