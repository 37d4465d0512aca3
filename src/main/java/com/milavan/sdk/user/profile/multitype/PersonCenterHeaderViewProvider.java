/*
 * Binds the person-center header row of a multitype RecyclerView list: onCreateViewHolder inflates
 * the header layout, the holder looks up its views once, and each bind copies a PersonCenterHeader
 * into them. The punishment status code picks text colors, score visibility and banner color. The
 * top label comes from the current user's face-verification state, read from CourierSDK at bind
 * time. Clicks go through the router to the service score, punishment detail and personal info
 * pages.
 */
package com.milavan.sdk.user.profile.multitype;

import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.common.widget.TintRatingBar;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;

import me.drakeet.multitype.ItemViewProvider;

public class PersonCenterHeaderViewProvider extends ItemViewProvider<PersonCenterHeader, PersonCenterHeaderViewProvider.ViewHolder> {

    private static final String TAG = PersonCenterHeaderViewProvider.class.getSimpleName();

    @NonNull
    @Override
    protected PersonCenterHeaderViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView can add the view itself.
        View v = inflater.inflate(R.layout.cn_person_center_fragment_header, parent, false);
        return new PersonCenterHeaderViewProvider.ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull PersonCenterHeaderViewProvider.ViewHolder holder,
                                    @NonNull PersonCenterHeader personCenterHeader) {
        holder.setHeaderData(personCenterHeader);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nickname;
        private TintRatingBar ratingBar;
        private TextView topLabel;
        private TextView servicePoints;
        private TextView punishScore;
        private TextView punishStatus;
        private View punishContainer;
        private View avatarBanner;

        ViewHolder(View itemView) {
            super(itemView);

            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            ratingBar = (TintRatingBar) itemView.findViewById(R.id.rating_bar);
            topLabel = (TextView) itemView.findViewById(R.id.top_label);
            servicePoints = (TextView) itemView.findViewById(R.id.service_points);
            punishScore = (TextView) itemView.findViewById(R.id.punish_score);
            punishStatus = (TextView) itemView.findViewById(R.id.punish_status);
            punishContainer = itemView.findViewById(R.id.punish_container);
            avatarBanner = itemView.findViewById(R.id.avatar_banner);

            // Set once per holder because it uses no header data; the punish listener is set on
            // every bind because it captures the header.
            itemView.findViewById(R.id.service_points_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Phoenix.navigation(v.getContext(), URLMaps.serviceScoreDetail()).start();
                }
            });
        }

        /**
         * Empty or null avatar, name and rating are skipped, so those views keep whatever they
         * showed before; service points and punish score fall back to "--" instead.
         */
        void setHeaderData(final PersonCenterHeader header) {
            Log.i(TAG, "[PersonCenterHeader] " + header);

            if (!TextUtils.isEmpty(header.avatarUrl)) {
                avatar.setImageUrl(header.avatarUrl, ImageCacheManager.getInstance().getImageLoader());
            }

            if (!TextUtils.isEmpty(header.name)) {
                nickname.setText(header.name);
            }

            // Any exception from parsing or setting the rating is caught and its stack trace
            // printed, leaving the bar as it was.
            if (header.starRating != null) {
                try {
                    Float f = Float.valueOf(header.starRating);
                    ratingBar.setRating(f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The listener captures this bind's header, so the freeze end date and status code are
            // sent both as query parameters and as intent extras.
            punishContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", "punish");

                    Phoenix.navigation(v.getContext(), "punish_detail")
                            .appendQueryParameter("intent.action.freeze.date", header.freezeEndDate)
                            .appendQueryParameter("intent.action.freeze.status", String.valueOf(header.userStatusCode))
                            .thenExtra()
                                .putString("intent.action.freeze.date", header.freezeEndDate)
                                .putInt("intent.action.freeze.status", header.userStatusCode)
                            .start();
                }
            });

            // Status 0 hides the score and uses the normal colors; 1 and 2 share the warning
            // styling; 3 uses the disabled colors; any other code changes none of these views.
            if (header.userStatusCode == 0) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.text_primary));
                // Hidden only here; the other three branches make it visible again, which matters
                // when a holder is rebound with a different status.
                punishScore.setVisibility(View.GONE);
                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_normal));
            } else if (header.userStatusCode == 1) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setVisibility(View.VISIBLE);
                punishScore.setText(punishScoreOf(header));
                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_warning));
            } else if (header.userStatusCode == 2) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setVisibility(View.VISIBLE);
                punishScore.setText(punishScoreOf(header));
                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_warning));
            } else if (header.userStatusCode == 3) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.cn_person_center_status_disabled));
                punishScore.setTextColor(color(R.color.cn_person_center_status_disabled));
                punishScore.setVisibility(View.VISIBLE);
                punishScore.setText(punishScoreOf(header));
                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_disabled));
            }

            // A null count shows "--"; otherwise 95, for example, shows as "95".
            if (header.servicePoints != null) {
                servicePoints.setText(String.valueOf(header.servicePoints));
            } else {
                servicePoints.setText("--");
            }

            // The label is recomputed on every bind from the account service, not from the header.
            setupTopLabel();
        }

        private void setupTopLabel() {
            User userInfo = CourierSDK.instance().accountService().userInfo();

            // With face verification on, statuses -1, 0 and 2 each set their own text, and any
            // other status, such as 1, leaves the label's current text; a null user or
            // verification off shows the cn_start_person_info string.
            if (userInfo != null && userInfo.isFaceVerificationEnabled()) {
                if (userInfo.getFaceVerificationStatus() == -1) {
                    topLabel.setText("未实人认证");
                } else if (userInfo.getFaceVerificationStatus() == 0) {
                    topLabel.setText("实人认证中");
                } else if (userInfo.getFaceVerificationStatus() == 2) {
                    topLabel.setText("实人认证失败");
                }
            } else {
                topLabel.setText(R.string.cn_start_person_info);
            }

            // Opens the personal info page whatever text the label shows.
            topLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Phoenix.navigation(v.getContext(), "personal_info").start();
                }
            });
        }

        private String punishScoreOf(PersonCenterHeader header) {
            return header.punishScore != null ? header.punishScore : "--";
        }

        /**
         * Resolves a color resource through the item view's context via ContextCompat.
         */
        private int color(@ColorRes int colorRes) {
            return ContextCompat.getColor(itemView.getContext(), colorRes);
        }
    }
}
