/*
 * Shows one module's content entries as cards in a vlayout linear section. Each card is either a
 * video player (data style "5") or a top image loaded with Glide, plus title, source, introduction
 * and favourite, share, detail and sign-up buttons. The module id given to the constructor drives
 * per-module behaviour: "125" swaps the header icon, and "108" shows the sign-up button and pauses
 * video on detach. That id is also sent with the favourite and share requests. autoPlay records
 * which position counts as displayed and rebinds it, and onBindViewHolder then starts that item's
 * player; favourite state lives in each item's extern data and is flipped in the UI before the
 * server answers.
 */
package com.norlerio.enterprise.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.RequestOpenExtPageEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.framework.recyclerview.VideoPlayerView;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.net.obj.ShareEntity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.activity.SignUpActivity;
import com.norlerio.enterprise.ui.dialog.ShareDialog;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.UserHelper;

public class ModelNormalListAdapter extends BaseAdapterX<ContextDataInfo> {
    private final String model_id;
    private boolean isUseDebugData = false;   // 是否为debug 环境，  true 为使用 debug 数据
    private boolean isAutoPlay = true;// 自动播放

    /**
     * Position last passed to autoPlay; it starts at 0, so a video item at position 0 auto-plays
     * on its first bind.
     */
    private int currentDisplayPosition = 0;

    public ModelNormalListAdapter(String model_id) {
        this.model_id = model_id;
        // Cards get a 1dp margin on every side and a 1dp divider between them.
        int margin = ContextUtil.dip2px(1);

        layoutHelper.setMargin(margin, margin, margin, margin);
        layoutHelper.setDividerHeight(ContextUtil.dip2px(1));
    }

    /**
     * 滚动中自动播放指定位置的视频
     *
     * @param position 指定位置
     */
    public void autoPlay(int position) {
        // Stored even when the position is out of range or not a video, so later binds still
        // compare against it. Only an in-range video item is rebound: e.g. autoPlay(2) with item 2
        // of style "5" rebinds item 2, and the check at the end of onBindViewHolder starts its
        // player.
        currentDisplayPosition = position;
        if (getData().size() > position && "5".equals(getData().get(position).getData_style())) {
            notifyItemChanged(position);
        }
    }

    /**
     * Field initializers run before the constructor body, so the margin and divider set there
     * apply to this same instance, which onCreateLayoutHelper returns.
     */
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so layout params are set here to fill the
        // parent in both directions.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_mode_slide_list, null, false)) {
            {
                this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


                // For module "125" the icon is replaced once when the holder is created, so every
                // card of that module shows it.
                if ("125".equals(model_id)) {
                    AppCompatImageView v_icon = itemView.findViewById(com.norlerio.YoungUnite.R.id.v_icon);
                    v_icon.setImageResource(R.mipmap.ic_pager_list_shangxiu);
                }
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContextDataInfo contextDataInfo = getData().get(position);

        if (isUseDebugData) {
            switch (position % 3) {
                case 0:
                    contextDataInfo.setData_style("5");
                    contextDataInfo.setData_video("https://media.example/wximages/1111.mp4");
                    break;
                case 1:
                    contextDataInfo.setData_style("5");
                    contextDataInfo.setData_video("https://media.example/wximages/1112.mp4");
                    break;
                default:
                    break;
            }
        }

        // Views are looked up on each bind because the anonymous holder keeps no view fields.
        TextView v_name = holder.itemView.findViewById(R.id.v_name);
        TextView v_source = holder.itemView.findViewById(R.id.v_source);
        TextView v_introduction = holder.itemView.findViewById(R.id.v_introduction);
        ImageView topBgImageView = holder.itemView.findViewById(R.id.v_top_bg);
        AppCompatImageView ic_collect = holder.itemView.findViewById(R.id.ic_collect);
        View btnAct = holder.itemView.findViewById(R.id.btn_act);
        VideoPlayerView videoPlayerView = holder.itemView.findViewById(R.id.v_videoPlayerView);

        // Video cards hide the image and show the player with the item's video and title; the
        // cover is the first picture, or an empty string when there are no pictures.
        if ("5".equals(contextDataInfo.getData_style())) {
            topBgImageView.setVisibility(View.GONE);
            videoPlayerView.setVisibility(View.VISIBLE);


            videoPlayerView.setSource(contextDataInfo.getData_video(), contextDataInfo.getData_title());
            if (contextDataInfo.getData_style_pic().size() > 0) {
                videoPlayerView.setCoverImage(contextDataInfo.getData_style_pic().get(0).getPic_url());
            } else {
                videoPlayerView.setCoverImage("");
            }

        } else {
            topBgImageView.setVisibility(View.VISIBLE);
            videoPlayerView.setVisibility(View.GONE);

            // Image cards load the first picture with a placeholder and cross-fade, or the default
            // image when the picture list is empty.
            if (contextDataInfo.getData_style_pic().size() > 0) {
                Glide.with(topBgImageView)
                        .load(contextDataInfo.getData_style_pic().get(0).getPic_url())
                        .apply(RequestOptions.placeholderOf(R.mipmap.def))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(topBgImageView);
            } else {
                Glide.with(topBgImageView)
                        .load(R.mipmap.def)
                        .into(topBgImageView);
            }
        }

        v_name.setText(contextDataInfo.getData_title());
        v_source.setText(contextDataInfo.getData_source());
        v_introduction.setText(contextDataInfo.getData_introduction());
        // The favourite icon is selected when the flag is 0; the collect click below keeps the
        // same mapping.
        ic_collect.setSelected(contextDataInfo.getData_extern().getFavorites_flag() == 0);

        // The sign-up button is shown only for module "108".
        btnAct.setVisibility("108".equals(model_id) ? View.VISIBLE : View.GONE);


        //查看详情
        holder.itemView.findViewById(R.id.btn_detail).setOnClickListener(view -> {

            // Opening details posts an event that carries nothing from this item.
            EventBus.post(new RequestOpenExtPageEvent());

        });
        //收藏 流程
        holder.itemView.findViewById(R.id.btn_collect).setOnClickListener(view -> {

            // Users who are not logged in are sent to the login screen and no request is made.
            if (!UserHelper.hasLogin()) {

                LoginActivity.startThis(view.getContext());
                return;
            }

            // The flag is read from the model at click time, so a second click after a successful
            // one sees the updated value.
            int state = contextDataInfo.getData_extern().getFavorites_flag();


            // Flips the icon before the request: with flag 0 the icon was selected and becomes
            // unselected.
            ic_collect.setSelected(state == 1);

            // Asks for "1" when the flag is 0 and "0" when it is 1.
            API.create(Common.class)
                    .collection(model_id, UserHelper.getUserId(), contextDataInfo.getData_id(), state == 0 ? "1" : "0")
                    .enqueue(new ResponseCallback<ResponseSimple>(view.getContext()) {
                        @Override
                        public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                            // Writes the new flag into the model so later binds and clicks match
                            // the flipped icon.
                            contextDataInfo.getData_extern().setFavorites_flag(state == 0 ? 1 : 0);
                            ic_collect.setSelected(state == 1);
                        }

                        @Override
                        public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String errorText) {
                            // On failure the icon goes back to what the unchanged flag implies.
                            ic_collect.setSelected(state == 0);

                        }
                    });
        });


        // Share is login-gated and guarded against double taps; the server's share data is shown
        // in a share dialog.
        holder.itemView.findViewById(R.id.btn_share).setOnClickListener(new NoDoubleClickListener(view -> {
            if (!UserHelper.hasLogin()) {
                LoginActivity.startThis(view.getContext());
                return;
            }

            API.create(Common.class).share(model_id, UserHelper.getUserId(), contextDataInfo.getData_id())
                    .enqueue(new ResponseCallback<ResponseBase<ShareEntity>>(view.getContext()) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<ShareEntity>> call, Response<ResponseBase<ShareEntity>> response) {
                            new ShareDialog(view.getContext(), false, response.body().getData()).show();
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<ShareEntity>> call, Response<ResponseBase<ShareEntity>> response, String errorText) {

                        }
                    });
        }));


        // The listener is set for every module but only acts for "108", the only module where the
        // button is visible.
        btnAct.setOnClickListener(new NoDoubleClickListener(view -> {
            if ("108".equals(model_id)) {
                // 活动报名

                if (UserHelper.hasLogin()) {

                    doActSignUpRequest(contextDataInfo, view, UserHelper.getUserId());
                } else {
                    LoginActivity.startThis(view.getContext());
                }
            }

        }));

        // Starts playback only for a video item at the position last given to autoPlay, and only
        // if it is not already playing, so a repeated bind of the same item does not restart it.
        if ("5".equals(contextDataInfo.getData_style())
                && isAutoPlay
                && currentDisplayPosition == position
                && !videoPlayerView.isPlaying()) {
            videoPlayerView.start();
        }

    }

    /**
     * Chains two requests. It first loads the user's personal data: a non-empty name leads to
     * fetching the activity detail for module "108" and opening SignUpActivity with the first top
     * picture (or "") as image. An empty name shows a toast asking to complete personal info and
     * opens PersonDataActivity. An error from either request is shown as a toast.
     */
    private void doActSignUpRequest(final ContextDataInfo contextDataInfo, final View view, final String personId) {
        API.create(User.class).getPersonalData(personId).enqueue(new ResponseCallback<ResponseBase<PersonalData>>(view.getContext()) {
            @Override
            public void onResponseSuccess(Call<ResponseBase<PersonalData>> call, Response<ResponseBase<PersonalData>> response) {

                if (!TextUtils.isEmpty(response.body().getData().getName())) {
                    // 去活动报名页
                    API.create(Init.class)
                            .activityDetail("108", StringUtils.filterEmpty(UserHelper.getUserId(), null), contextDataInfo.getData_id())
                            .enqueue(new ResponseCallback<ResponseBase<ActivityDetail>>(view.getContext()) {
                                @Override
                                public void onResponseSuccess(Call<ResponseBase<ActivityDetail>> call, Response<ResponseBase<ActivityDetail>> response) {
                                    ActivityDetail activityDetail = response.body().getData();
                                    // A null detail leaves the user on the list with no message.
                                    if (activityDetail != null) {
                                        String imgUrl = activityDetail.getTop_pic_data().size() > 0 ? activityDetail.getTop_pic_data().get(0).getPic_url() : "";
                                        SignUpActivity.startThis(view.getContext(), activityDetail, imgUrl);

                                    }
                                }

                                @Override
                                public void onResponseError(Call<ResponseBase<ActivityDetail>> call, Response<ResponseBase<ActivityDetail>> response, String errorText) {
                                    CustomToast.showShort(errorText);
                                }
                            });
                } else {
                    CustomToast.showShort("请完善个人信息");
                    PersonDataActivity.startThis(view.getContext());
                }

            }

            @Override
            public void onResponseError(Call<ResponseBase<PersonalData>> call, Response<ResponseBase<PersonalData>> response, String errorText) {
                CustomToast.showShort(errorText);
            }
        });
    }


    /**
     * RecyclerView移除屏幕外或滑出屏幕时调用
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {

        // Only module "108" pauses its player when a card leaves the window.
        if ("108".equals(model_id)) {
            VideoPlayerView playerView = holder.itemView.findViewById(R.id.v_videoPlayerView);
            playerView.pause();
        }


    }
}
