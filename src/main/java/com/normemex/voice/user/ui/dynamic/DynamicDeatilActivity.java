/*
 * Shows one post, called a dynamic here, with its author, text, photos or video, voice clip,
 * topics, like and comment counts, and a paged comment list below it that the user can reply to.
 * Intent extras either carry a ready entity, which is drawn at once, or only an id, and then
 * SquareViewModel fetches the detail. Every network result comes back through LiveBus keys
 * observed in dataObserver, whose handlers update the views and the shared dynamicEntity. The page
 * counter, the reply target (isReply, touid) and the pending delete position (commPos) are fields
 * shared between the click handlers and these observers. Most handlers read dynamicEntity, so
 * setUi must have stored it before likes, follows or comments are used.
 */
package com.normemex.voice.user.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.normemex.voice.arch.mvvm.base.AbsLifecycleActivity;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.SubPageActivity;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.dialog.ConfirmDialogs;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.common.utils.NobleUtils;
import com.normemex.voice.common.utils.UiUtils;
import com.normemex.voice.common.utils.ViewBackgroundUtils;
import com.normemex.voice.common.utils.VoiceRecorderPlayer;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.common.utils.statistics.EventTracker;
import com.normemex.voice.common.widget.TomatoFooter;
import com.normemex.voice.user.R;
import com.normemex.voice.user.event.EventKeys;
import com.normemex.voice.user.event.KeyboardVisibilityHelper;
import com.normemex.voice.user.data.model.DynamicCommEntity;
import com.normemex.voice.user.data.model.DynamicEntity;
import com.normemex.voice.user.data.model.DynamicPraiseEntity;
import com.normemex.voice.user.data.model.DynamicTopicEntity;
import com.normemex.voice.user.data.model.InformUpdateDataEntity;
import com.normemex.voice.user.ui.dynamic.adapter.DynamicCommAdapter;
import com.normemex.voice.user.widget.AutoSoftImgView;
import com.normemex.voice.user.widget.autoflow.AutoFlowAdapter;
import com.normemex.voice.user.widget.autoflow.AutoFlowLayout;
import com.normemex.voice.user.widget.dynamic.DynamicVoiceView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Driven by SquareViewModel; the activity itself is the click listener for its buttons, the
 * load-more listener of the comment list and the action listener of the comment adapter.
 */
public class DynamicDeatilActivity
    extends
        AbsLifecycleActivity<SquareViewModel>
    implements
        View.OnClickListener,
        OnLoadMoreListener,
        DynamicCommAdapter.CommActionListener {

  @Override
  public int getLayoutId() {
    return R.layout.dynamic_activity_dynamic_detail;
  }

  /**
   * Extra keys read in initBundleData: DYNAMIC_ID as a long, DYNAMIC_DETAIL as a serialized
   * DynamicEntity, and the from-type, uid and name used for the direct-reply entry.
   */
  public static final String DYNAMIC_ID = "dynamic_id";
  public static final String DYNAMIC_FROM_TYPE = "from_type";
  public static final String DYNAMIC_FROM_UID = "from_uid";
  public static final String DYNAMIC_FROM_NAME = "from_name";
  public static final String DYNAMIC_DETAIL = "dynamic_detail";
  public static final String DYNAMIC_POS = "dynamic_pos";

  /**
   * Starts as the id extra; initData replaces it with the entity's own id when an entity was
   * passed, and every view-model call uses it.
   */
  private long dynamicId;
  /**
   * 来源类型，为 1 时进入后直接回复指定用户
   */
  private int fromType;
  /**
   * True only for the direct-reply entry; the first non-null comment list clears it and opens the
   * reply keyboard once.
   */
  private boolean isFirstLoad;
  /**
   * Must hold a numeric string, because showKeyBoard parses it with Integer.valueOf and a
   * non-numeric value throws.
   */
  private String mReplayUid;
  private TextView mAge;
  private CircleImageView civHead;
  private TextView tvNikeName;
  private ImageView iv_official;
  private TextView tvContent;
  private TextView tvCommCount;
  private TextView tvLikeCount;
  private AutoSoftImgView asiv;
  private ImageView func;
  private RecyclerView rvComm;
  private TextView tvCommCountB;
  private SmartRefreshLayout srl;
  private int page = 0;//评论当前页
  private View sexContainer;
  private ImageView ivSex;
  private LinearLayout llLike;
  private DynamicEntity dynamicEntity;
  private String mReplayName;
  /**
   * When true, sendComm passes touid as the reply target; commClick and showKeyBoard set it, and
   * sendComm and the keyboard-hidden callback clear it.
   */
  private boolean isReply;
  private int touid;
  private LinearLayout llComm;
  private TextView tvFouc;
  private ConstraintLayout clEt;
  private DynamicCommAdapter dynamicCommAdapter;
  private TextView tvSendCommon;
  private EditText etCommonInput;
  private ImageView ivPraise;
  private AutoFlowLayout dynamicTopicFly;
  /**
   * Backs the topic flow adapter; showTopic refills this same list instead of creating a new one.
   */
  private final ArrayList<DynamicTopicEntity> topicList = new ArrayList<>();
  /**
   * Reused for every topic click, so the "topicId" key is overwritten each time before the sub
   * page opens.
   */
  private final Bundle topicIdBundle = new Bundle();
  /**
   * Holds only one pending delete; a second commDelete before the first result arrives overwrites
   * it, and the delete observer removes the row at the latest value.
   */
  private int commPos;
  private TextView tvTime;
  private SVGAImageView svgaImageView;
  /**
   * Pixel size of the like animation, both from 50dp; onClick also uses them to center the
   * animation over the like button.
   */
  private int svgWidth;
  private int svgHeight;
  private DynamicVoiceView dynamicVoiceView;
  private View roomState;
  /**
   * Author uid of the shown post, compared with the current user to let the comment adapter delete
   * any comment.
   */
  private String lookerUid;

  @Override
  protected void initBundleData() {
    super.initBundleData();
    // A missing id extra gives 0 and a missing from-type gives -1, so only an explicit 1 switches
    // on the reply entry.
    dynamicId = getIntent().getLongExtra(DYNAMIC_ID, 0);
    fromType = getIntent().getIntExtra(DYNAMIC_FROM_TYPE, -1);
    dynamicEntity = (DynamicEntity) getIntent().getSerializableExtra(DYNAMIC_DETAIL);
    if (fromType == 1) {
      isFirstLoad = true;
      mReplayName = getIntent().getStringExtra(DYNAMIC_FROM_NAME);
      mReplayUid = getIntent().getStringExtra(DYNAMIC_FROM_UID);
    }
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    // initView has to run first, because initData can call setUi straight away and that writes
    // into the views found there.
    initView();
    initData();
    setListener();
  }

  private void initData() {

    // With a passed entity the header is drawn without a detail request and the id is parsed from
    // the entity's string id; otherwise the detail arrives later on DYNAMIC_DETAIL_RESULT.
    if (dynamicEntity != null) {
      setUi(dynamicEntity);
      dynamicId = Long.valueOf(dynamicEntity.getDynamicid());
    } else {
      mViewModel.loadDynamicDetail(dynamicId);
    }

    // Comments for page 0 are requested in both cases, so a comment page can arrive before the
    // detail.
    mViewModel.loadComments(dynamicId, page);
  }

  private void initView() {
    // The like animation view is built in code, plays once and keeps its last frame until
    // onFinished hides it; the asset decodes asynchronously, and on error the view keeps no
    // drawable.
    SVGAParser parser = SVGAParser.Companion.shareParser();
    svgWidth = DensityUtils.Companion.dp2px(this, 50.0F);
    svgHeight = DensityUtils.Companion.dp2px(this, 50.0F);
    svgaImageView = new SVGAImageView(this);
    svgaImageView.setClearsAfterStop(false);
    svgaImageView.setLoops(1);
    parser.decodeFromAssets("dianzan.svga", new SVGAParser.ParseCompletion() {
      @Override
      public void onComplete(SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        svgaImageView.setImageDrawable(drawable);
      }

      @Override
      public void onError() {}
    });
    svgaImageView.setCallback(new SVGACallback(){

      @Override
      public void onFinished() {
        svgaImageView.setVisibility(View.GONE);
      }

      @Override
      public void onPause() {

      }

      @Override
      public void onStep(int i, double v) {

      }

      @Override
      public void onRepeat() {

      }
    });
    // The animation is added to rootView; onClick later casts its layout params to
    // RelativeLayout.LayoutParams, so this root has to be a RelativeLayout.
    ViewGroup decorView = (ViewGroup)findViewById(R.id.rootView);
    decorView.addView(svgaImageView);
    ((TextView) findViewById(R.id.tv_fqbar_title)).setText("详情");
    findViewById(R.id.iv_fqbar_left_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mAge = ((TextView) findViewById(R.id.tv_age));
    civHead = findViewById(R.id.civ_head);
    civHead = findViewById(R.id.civ_head);
    tvNikeName = findViewById(R.id.tv_nike_name);
    iv_official = findViewById(R.id.iv_official);
    tvContent = findViewById(R.id.tv_content);
    tvCommCount = findViewById(R.id.tv_comm_count);
    tvLikeCount = findViewById(R.id.tv_like_count);
    asiv = findViewById(R.id.asiv);
    func = findViewById(R.id.iv_func);
    rvComm = findViewById(R.id.rv_comm);
    tvCommCountB = findViewById(R.id.tv_comm_count_b);
    srl = findViewById(R.id.srl);
    sexContainer = findViewById(R.id.sexContainer);
    ivSex = findViewById(R.id.iv_sex);
    llLike = findViewById(R.id.ll_like);
    llComm = findViewById(R.id.ll_comment);
    clEt = findViewById(R.id.cl_et);
    dynamicTopicFly = findViewById(R.id.dynamic_topic_fly);
    roomState = findViewById(R.id.userInRoom);
    roomState.setVisibility(View.GONE);

    func.setOnClickListener(this);
    llComm.setOnClickListener(this);
    llLike.setOnClickListener(this);

    // Pull-to-refresh is off, so only load more changes the page counter; a reload of page 0 comes
    // from the comment-send observer.
    srl.setEnableRefresh(false);
    srl.setEnableLoadMore(true);
    srl.setOnLoadMoreListener(this);
    srl.setRefreshFooter(new TomatoFooter(this));

    tvSendCommon = findViewById(R.id.tv_send_common);
    etCommonInput = findViewById(R.id.et_common_input);
    ivPraise = findViewById(R.id.iv_praise);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    rvComm.setLayoutManager(linearLayoutManager);
    rvComm.setHasFixedSize(true);
    dynamicCommAdapter = new DynamicCommAdapter(this);
    rvComm.setAdapter(dynamicCommAdapter);
    // The adapter reports reply taps and delete requests through commClick and commDelete below.
    dynamicCommAdapter.setCommListener(this);

    tvSendCommon.setOnClickListener(this);
    dynamicVoiceView = findViewById(R.id.dynamicVoiceView);
    // The voice view here only plays audio; the delete control is for editing screens.
    dynamicVoiceView.hideDeleteButton();
  }

  private void setListener() {
    etCommonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(etCommonInput);
      }
    });

    // Hiding the keyboard drops the reply target and clears the input, so unsent text is lost
    // whenever the keyboard closes.
    KeyboardVisibilityHelper.attach(getWindow().getDecorView(), new KeyboardVisibilityHelper.KeyboardListener() {
      @Override
      public void onKeyboardShown(int keyboardHeight) {

      }

      @Override
      public void onKeyboardHidden(int keyBoardHeight) {
        isReply = false;
        etCommonInput.setText("");
        etCommonInput.setHint("说点什么吧~");
      }
    });

    etCommonInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires only when the length equals 150 exactly, for example on typing the 150th
        // character; it shows a toast and does not block input itself.
        if (s.length() == 150) {
          ToastUtils.showShort("超出字数限制");
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    etCommonInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The IME send action posts the comment and consumes the event; any other action returns
        // false and gets default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          sendComm();
          return true;
        }
        return false;
      }
    });

  }

  @Override
  protected void dataObserver() {
    super.dataObserver();
    // A null detail closes the screen; a non-null one goes through setUi and becomes the cached
    // entity.
    LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_DETAIL_RESULT, DynamicEntity.class)
        .observe(this, new Observer<DynamicEntity>() {
          @Override
          public void onChanged(final DynamicEntity dynamicDetail) {
            handleDynamic(dynamicDetail);
          }

          public void handleDynamic(DynamicEntity dynamicDetail) {
            if (dynamicDetail != null) {
              setUi(dynamicDetail);
            } else {
              finish();
            }

          }
        });

    // Observed as a raw List and treated as DynamicCommEntity items; the current page decides
    // whether the list is replaced or appended.
    LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_COMMENT_LIST, List.class)
        .observe(this, new Observer<List>() {
          @Override
          public void onChanged(final List dynamicCommEntityList) {
            handleList(dynamicCommEntityList);
          }

          public void handleList(List<DynamicCommEntity> dynamicCommEntityList) {
            if (dynamicCommEntityList != null) {
              // The reply keyboard waits for the first loaded comment list, so the screen is
              // filled before the reply hint appears.
              if (isFirstLoad) {
                isFirstLoad = false;
                showKeyBoard();
              }

              // An empty later page only stops the footer spinner and page stays advanced: after
              // an empty page 2 the next pull asks for page 3. An empty page 0 shows the empty
              // view.
              if (dynamicCommEntityList.size() == 0) {
                if (page != 0) {
                  srl.finishLoadMore();
                } else {
                  dynamicCommAdapter.setEmptyView(getEmptyView());
                }
              } else {
                // Works on the adapter's own list: page 0 clears it first, later pages append, so
                // page 0 with 10 items then page 1 with 10 gives 20 rows.
                List<DynamicCommEntity> oldList = dynamicCommAdapter.getData();
                if (page == 0) {
                  oldList.clear();
                }
                oldList.addAll(dynamicCommEntityList);
                dynamicCommAdapter.setNewData(oldList);
                // The server repeats the dynamic's total reply count on every comment, so the
                // first item of any non-empty page is used to refresh the header count and the
                // cached entity; a page that comes before the detail (opened by id) leaves the
                // entity to the detail, which carries the same count.
                DynamicCommEntity comm = dynamicCommEntityList.get(0);
                tvCommCountB.setText("评论 (" + comm.getReplynum() + ")");
                if (dynamicEntity != null) {
                  dynamicEntity.setReplynum(comm.getReplynum());
                }
                srl.finishLoadMore();
              }
            }
          }
        });

    LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_COMMENT_SEND, BaseResponse.class)
        .observe(this, new Observer<BaseResponse>() {
          @Override
          public void onChanged(final BaseResponse commResult) {
            handleResponse(commResult);
          }

          public void handleResponse(BaseResponse commResult) {
            if (commResult != null) {
              // On code 200 the count rises by one locally, page goes back to 0 and
              // scheduleRefresh reloads with 120L; because page is 0 the reload replaces the list.
              if (commResult.getCode() == 200) {
                ToastUtils.showShort("评论成功");
                page = 0;
                opComm(true);
                mViewModel.scheduleRefresh(dynamicId, page, 120L);
              }
              // A 400 shows the server message only when one is present; other non-null codes give
              // no feedback.
              if (commResult.getCode() == 400) {
                if (!TextUtils.isEmpty(commResult.getMessage())) {
                  ToastUtils.showShort(commResult.getMessage());
                }
              }
            } else {
              // A null result counts as a failed send.
              ToastUtils.showShort("评论失败请重试");
            }
          }
        });

    LiveBus.getInstance().getLiveData(EventKeys.USER_FOLLOW, Integer.class)
        .observe(this, new Observer<Integer>() {
          @Override
          public void onChanged(Integer response) {
            handleFollow(response);
          }

          public void handleFollow(Integer response) {
            // A non-zero value counts as success and sets is_follow to 1, so showOpDialog offers
            // unfollow next time; zero is ignored.
            if (response != 0) {
              ToastUtils.showShort("关注成功");
              dynamicEntity.setIs_follow(1);
            }
          }
        });

    LiveBus.getInstance().getLiveData(EventKeys.USER_UNFOLLOW, BaseResponse.class)
        .observe(this, new Observer<BaseResponse>() {
          @Override
          public void onChanged(BaseResponse response) {
            handleUnfollow(response);
          }

          // Any result, null included, is shown as success and clears is_follow.
          public void handleUnfollow(BaseResponse response) {
            ToastUtils.showShort("取消关注成功");
            dynamicEntity.setIs_follow(0);
          }
        });

    // keyExtra is also the key passed to praiseDynamic in onClick, which ties this observer to the
    // like request; the server count replaces the local one and the animation runs only here.
    LiveBus.getInstance().getLiveData(
        mViewModel.keyExtra, DynamicPraiseEntity.class
    ).observe(this, new Observer<DynamicPraiseEntity>() {
      @Override
      public void onChanged(DynamicPraiseEntity response) {
        handlePraise(response);
      }

      public void handlePraise(DynamicPraiseEntity response) {
        if (response != null) {
          dynamicEntity.setUpnum(response.getNum());
          dynamicEntity.setIs_praise(1);
          tvLikeCount.setText(dynamicEntity.getUpnum() + "");
          ivPraise.setImageResource(R.mipmap.ic_dynamic_praise_success);
          svgaImageView.setVisibility(View.VISIBLE);
          svgaImageView.startAnimation();
          EventTracker.trackEvent("G2");
        }
      }
    });

    // Result of cancelPraiseDynamic: takes the server count, clears is_praise and restores the
    // plain like icon; no animation.
    LiveBus.getInstance().getLiveData(
        mViewModel.keyFollowed, DynamicPraiseEntity.class
    ).observe(this, new Observer<DynamicPraiseEntity>() {
      @Override
      public void onChanged(DynamicPraiseEntity response) {
        handleUnpraise(response);
      }

      public void handleUnpraise(DynamicPraiseEntity response) {
        if (response != null) {
          dynamicEntity.setUpnum(response.getNum());
          tvLikeCount.setText(dynamicEntity.getUpnum() + "");
          dynamicEntity.setIs_praise(0);
          ivPraise.setImageResource(R.mipmap.ic_user_dynamic_like);
        }
      }
    });
    // Any value on keyTopic counts as a delete; DYNAMIC_DELETED is posted with true so other
    // screens can drop the post, then the activity finishes.
    LiveBus.getInstance().getLiveData(
        mViewModel.keyTopic, BaseResponse.class
    ).observe(this, new Observer<BaseResponse>() {
      @Override
      public void onChanged(BaseResponse response) {
        handleDeleted(response);
      }

      public void handleDeleted(BaseResponse response) {
        ToastUtils.showShort("删除成功");
        LiveBus.getInstance().post(EventKeys.DYNAMIC_DELETED, true);
        finish();
      }
    });

    LiveBus.getInstance().getLiveData(EventKeys.DYNAMIC_COMMENT_DELETE, BaseResponse.class)
        .observe(this, new Observer<BaseResponse>() {
          @Override
          public void onChanged(final BaseResponse searchTopicEntityBaseResponse) {
            handleCommDeleted(searchTopicEntityBaseResponse);
          }

          public void handleCommDeleted(BaseResponse searchTopicEntityBaseResponse) {
            // Lowers the count by one, removes the row at commPos and redraws the whole list; once
            // the last row is gone the empty view returns.
            if (searchTopicEntityBaseResponse != null) {
              opComm(false);
              dynamicCommAdapter.getData().remove(commPos);
              dynamicCommAdapter.notifyDataSetChanged();
              if (dynamicCommAdapter.getData().size() == 0) {
                dynamicCommAdapter.setEmptyView(getEmptyView());
              }
            }
          }
        });
  }

  /**
   * Sets up a reply to the user named in the intent extras, the same way commClick does for a
   * tapped comment.
   */
  private void showKeyBoard() {
    isReply = true;
    touid = Integer.valueOf(mReplayUid);
    etCommonInput.setHint("回复 " + mReplayName + ":");
    cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(etCommonInput);
  }

  /**
   * Adjusts the cached reply count by one, true adding and false subtracting (5 becomes 6 or 4),
   * updates both counters and posts the new count, the post id as a string and the flag on
   * DYNAMIC_COMMENT_UPDATE for other screens. dynamicEntity must be set.
   */
  private void opComm(boolean flag) {
    DynamicEntity commDynamic = dynamicEntity;
    long replyNum = commDynamic.getReplynum();
    commDynamic.setReplynum(flag ? (replyNum + 1) : (replyNum - 1));
    tvCommCount.setText(commDynamic.getReplynum() + "");
    tvCommCountB.setText("评论 (" + commDynamic.getReplynum() + ")");
    InformUpdateDataEntity sendEntity = new InformUpdateDataEntity();
    sendEntity.setReplynum(dynamicEntity.getReplynum());
    sendEntity.setDynamicId(dynamicId + "");
    sendEntity.setFlag(flag);

    LiveBus.getInstance().post(
        EventKeys.DYNAMIC_COMMENT_UPDATE, sendEntity
    );
  }

  /**
   * Runs only for a non-empty topic list; otherwise the flow layout keeps whatever visibility the
   * layout gave it.
   */
  private void showTopic() {
    if (!CollectionUtils.isEmpty(dynamicEntity.getTopic_list())) {
      topicList.clear();
      topicList.addAll(dynamicEntity.getTopic_list());
      dynamicTopicFly.setVisibility(View.VISIBLE);
      dynamicTopicFly.setAdapter(new AutoFlowAdapter(topicList) {
        @Override
        public View getView(int position) {
          View topicItem = LayoutInflater.from(DynamicDeatilActivity.this).inflate(R.layout.dynamic_topic_autofly_item_view, null);
          TextView topicName = topicItem.findViewById(R.id.tv_topic_name);
          ImageView imageAward = topicItem.findViewById(R.id.ivRightIcon);
          topicName.setText(topicList.get(position).getTopic_name());

          // Topics of type "1" hide the right icon; any other type, null included, shows it.
          if (TextUtils.equals("1", topicList.get(position).getType())) {
            imageAward.setVisibility(View.GONE);
          } else {
            imageAward.setVisibility(View.VISIBLE);
          }
          return topicItem;
        }
      });

      // A tap logs event "G22" and opens TopicDetailFragment in a sub page with that topic's id.
      dynamicTopicFly.setOnItemClickListener((position, itemView) -> {
        EventTracker.trackEvent("G22");
        topicIdBundle.putString("topicId", topicList.get(position).getTopic_id());
        SubPageActivity.startSubPageActivity(this, TopicDetailFragment.class, topicIdBundle);
      });
    }
  }

  private void setUi(final DynamicEntity item) {
    // Every later handler reads this stored entity, so the detail result also replaces the one
    // passed in the intent.
    this.dynamicEntity  = item;
    ImageLoader.getInstance().loadImage(
        this, item.getInfo().getHeadimage(), civHead
    );
    tvNikeName.setText(item.getInfo().getNickname());
    if (TextUtils.isEmpty(item.getContent())) {
      tvContent.setVisibility(View.GONE);
    } else {
      tvContent.setVisibility(View.VISIBLE);
      tvContent.setText(item.getContent());
    }

    mAge.setText(String.valueOf(item.getInfo().getAge()));
    tvCommCount.setText(String.valueOf(item.getReplynum()));
    tvLikeCount.setText(String.valueOf(item.getUpnum()));
    lookerUid = item.getInfo().getUid();
    // When the viewer is the post's author, the adapter may delete any comment, not only the
    // viewer's own.
    dynamicCommAdapter.setCanDeleteAll(
        TextUtils.equals(AppContext.getCurrentUser().getUid(), lookerUid)
    );

    showTopic();
    // Name styling applies only when stealth is 0 and the noble id is at least 6: ids 6 and 7 get
    // a solid color, anything above gets the gold gradient, and lower ids keep the layout color.
    int nobleId = item.getInfo().getNoble_id();
    if (item.getInfo().getStealth() == 0 && nobleId >= 6) {
      if (nobleId == 6 || nobleId == 7) {
        tvNikeName.setTextColor(getResources().getColor(NobleUtils.getNobleNameColor(nobleId)));
      } else {
        NobleUtils.applyGoldGradient(tvNikeName);
      }
    }

    // Only praise values 0 and 1 set an icon; any other value leaves the current one.
    if (item.getIs_praise() == 1) {
      ivPraise.setImageResource(R.mipmap.ic_dynamic_praise_success);
    }
    if (item.getIs_praise() == 0) {
      ivPraise.setImageResource(R.mipmap.ic_user_dynamic_like);
    }
    // Sex 1 gets the male icon on blue; every other value gets the female icon on red, both with
    // 7dp corners.
    if (item.getInfo().getSex() == 1) {
      ivSex.setImageResource(R.mipmap.icon_match_man);
      ViewBackgroundUtils.setRoundBackground(
          sexContainer,
          getResources().getColor(R.color.color_00A7FF),
          ConvertUtils.dp2px(7.0F)
      );
    } else {
      ivSex.setImageResource(R.mipmap.icon_match_woman);
      ViewBackgroundUtils.setRoundBackground(
          sexContainer,
          getResources().getColor(R.color.room_color_fb5752),
          ConvertUtils.dp2px(7.0F)
      );
    }
    // Only the first voice clip is shown.
    if (item.getVoice() != null && item.getVoice().size() > 0) {
      dynamicVoiceView.setVisibility(View.VISIBLE);
      dynamicVoiceView.setData(item.getVoice().get(0));
    } else {
      dynamicVoiceView.setVisibility(View.GONE);
    }
    // When the app's own version code is below 1150 the voice view is hidden, even if a clip was
    // set above.
    if(com.blankj.utilcode.util.AppUtils.getAppVersionCode() < 1150){
      dynamicVoiceView.setVisibility(View.GONE);
    }

    // One portrait photo gets wrap width and a 68dp left margin; other photo cases fill the width.
    // The video check runs after it and wins, so a landscape photo with a portrait video still
    // ends at wrap width.
    LinearLayout.LayoutParams asivParams = (LinearLayout.LayoutParams) asiv.getLayoutParams();
    if (item.getPhoto() != null && item.getPhoto().size() == 1) {
      if (item.getPhoto().get(0).getPhoto_height() >
              item.getPhoto().get(0).getPhoto_width()) {
        asivParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        asivParams.leftMargin = DensityUtils.Companion.dp2px(this, 68.0F);
      } else {
        asivParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
    } else {
      asivParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    if(item.getVideo()!=null && item.getVideo().size() >0){
      if (item.getVideo().get(0).getVideo_height() >
              item.getVideo().get(0).getVideo_width()) {
        asivParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        asivParams.leftMargin = DensityUtils.Companion.dp2px(this, 68.0F);
      } else {
        asivParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
    }
    asiv.setLayoutParams(asivParams);
    // Video taps pass the first video as a Serializable; photo taps pass the tapped index and the
    // full photo list to PhotoViewActivity.
    asiv.setAsivClickListener(new AutoSoftImgView.OnAsivClickListener() {
      @Override
      public void onItemClick(int pos, String url, boolean isVideo) {
        Intent intent = new Intent(DynamicDeatilActivity.this, PhotoViewActivity.class);
        if(isVideo){
          intent.putExtra("is_video", true);
          intent.putExtra("video_url", (Serializable) item.getVideo().get(0));
        }else {
          intent.putExtra("is_video", false);
          intent.putExtra("photo_pos",pos);
          intent.putParcelableArrayListExtra("photo_urls", item.getPhoto());
        }
        startActivity(intent);
      }
    });
    // The media view is hidden only when both lists are null; empty lists leave it visible with
    // neither setPhotos nor setVideo called.
    if (item.getPhoto() == null&&item.getVideo() ==null) {
      asiv.setVisibility(View.GONE);
    } else {
      if(item.getPhoto() !=null && item.getPhoto().size() != 0){
        asiv.setPhotos(item.getPhoto(), true);
      }
      if(item.getVideo() !=null && item.getVideo().size() !=0){
        asiv.setVideo(item.getVideo().get(0));
      }
    }
    // Identity values 3 and 4 show the official badge.
    if (item.getInfo().getIdentity() == 3 || item.getInfo().getIdentity() == 4) {
      iv_official.setVisibility(View.VISIBLE);
    } else {
      iv_official.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_send_common) {
      sendComm();
    } else if (v.getId() == R.id.iv_func) {
      showOpDialog();
    } else if (v.getId() == R.id.ll_like) {
      // Rapid repeat taps on like are dropped before any request.
      if (UiUtils.isFastClick()) {
        return;
      }
      //点赞
      if (dynamicEntity.getIs_praise() == 0) {
        // x = window left − (svgWidth − button width) / 2 − 27 centers the animation over the
        // button, shifted 27px; with svgWidth 150, width 100 and left 400, x = 400 − 25 − 27 =
        // 348. y places its bottom on the button's bottom, minus notchScreenHeight.
        int[] location = new int[2];
        v.getLocationInWindow(location);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svgaImageView.getLayoutParams();
        layoutParams.width =svgWidth ;
        layoutParams.height = svgHeight;
        layoutParams.leftMargin =location[0] - (svgWidth - llLike.getWidth()) / 2 - 27;
        layoutParams.topMargin = location[1] - svgHeight - notchScreenHeight +llLike.getHeight();
        mViewModel.praiseDynamic(dynamicId, mViewModel.keyExtra);
      }
      //取消点赞
      if (dynamicEntity.getIs_praise() == 1) {
        mViewModel.cancelPraiseDynamic(dynamicId);
      }
    } else if (v.getId() == R.id.ll_comment) {
      cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(etCommonInput);
    }
  }

  /**
   * Sending needs a bound phone number and non-empty text; either failure returns before any
   * request.
   */
  private void sendComm() {
    if (TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
      showBindPhoneDialog();
      return;
    }
    if (TextUtils.isEmpty(etCommonInput.getText().toString())) {
      ToastUtils.showShort("说点什么吧");
      return;
    }
    // The dynamic id is parsed with Integer.valueOf; a reply passes touid, a plain comment passes
    // null in that position.
    if (isReply) {
      mViewModel.publishComment(
          0,
          Integer.valueOf(dynamicEntity.getDynamicid()),
          touid,
          1,
          etCommonInput.getText().toString()
      );
    } else {
      mViewModel.publishComment(
          0,
          Integer.valueOf(dynamicEntity.getDynamicid()),
          null,
          1,
          etCommonInput.getText().toString()
      );
    }
    // Hiding the keyboard also triggers onKeyboardHidden, which resets the same input state.
    cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(etCommonInput);
    etCommonInput.setText("");
    etCommonInput.setHint("说点什么吧~");
    isReply = false;
  }

  private void showOpDialog() {
    DynamicDialogs.DynamicCommonDialog dialog = new DynamicDialogs.DynamicCommonDialog(this);

    // The author gets only a delete row with the bottom row hidden; anyone else gets follow or
    // unfollow on top and a report action on the bottom.
    if (TextUtils.equals(dynamicEntity.getInfo().getUid(), AppContext.getCurrentUser().getUid())) {
      dialog.setTopIcon(R.mipmap.ic_dynamic_delete_my);
      dialog.setTopText("删除");
      dialog.setTopTextColor(R.color.color_ff7747);
      dialog.hideBottomRow();
      dialog.setClickListener(new DynamicDialogs.DialogClickListener() {
        @Override
        public void onTopClick() {
          // The confirm dialog opens first, then the menu closes; deleteDynamic runs only on
          // confirm, and its result comes back on keyTopic.
          new ConfirmDialogs.ConfirmDialog(DynamicDeatilActivity.this)
              .setMessage("确认删除吗？")
              .setListener(new ConfirmDialogs.ConfirmListener() {
                @Override
                public void onConfirm(BaseDialog dialogs) {
                  mViewModel.deleteDynamic(dynamicId);
                  dialogs.dismiss();
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                  dialog.dismiss();
                }

              }).show();
          dialog.getDialog().dismiss();
        }

        @Override
        public void onBottomClick() {

        }
      });
    } else {
      if (dynamicEntity.getIs_follow() == 0) {
        dialog.setTopIcon(R.mipmap.ic_dynamic_add);
        dialog.setTopTextColor(R.color.color_333333);
        dialog.setTopText("关注");
      } else {
        dialog.setTopIcon(R.mipmap.ic_dynamic_cancle_follow);
        dialog.setTopTextColor(R.color.color_ff7747);
        dialog.setTopText("取消关注");
      }

      dialog.setClickListener(new DynamicDialogs.DialogClickListener() {
        @Override
        public void onTopClick() {
          // Following needs no confirmation; unfollowing asks first and calls cancelFollow only on
          // confirm.
          if (dynamicEntity.getIs_follow() == 0) {
            mViewModel.updateFollowState(dynamicEntity.getInfo().getUid());
          }
          if (dynamicEntity.getIs_follow() == 1) {
            new ConfirmDialogs.ConfirmDialog(DynamicDeatilActivity.this)
                .setMessage("确认不在关注@" + dynamicEntity.getInfo().getNickname() + "了吗？")
                .setListener(new ConfirmDialogs.ConfirmListener() {
                  @Override
                  public void onConfirm(BaseDialog dialogs) {
                    mViewModel.cancelFollow(dynamicEntity.getInfo().getUid());
                    dialogs.dismiss();
                  }

                  @Override
                  public void onCancel(BaseDialog dialog) {
                    dialog.dismiss();
                  }
                }).show();
          }
          dialog.getDialog().dismiss();
        }

        @Override
        public void onBottomClick() {
          // Report closes the menu, then routes to the report flow with the author's uid.
          dialog.getDialog().dismiss();
          ComponentRouter.reportUser(dynamicEntity.getInfo().getUid());
        }
      });
    }
    dialog.show();
  }

  @Override
  public void commClick(DynamicCommEntity commEntity) {
    isReply = true;
    touid = Integer.valueOf(commEntity.getUid());
    etCommonInput.setHint("回复 " + commEntity.getNickname() + ":");
    cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(etCommonInput);
  }

  @Override
  public void commDelete(String commentId, int pos) {
    commPos = pos;
    mViewModel.deleteComment(commentId);
  }

  public View getEmptyView() {
    // Inflated against the content view for layout params but not attached; the adapter takes
    // ownership of it.
    View emptyView = LayoutInflater.from(this)
        .inflate(R.layout.common_dynamic_no_result_layout, getContentView(), false);
    TextView tv_no_title = emptyView.findViewById(com.normemex.voice.common.R.id.tv_no_title);
    ImageView ic_no_result = emptyView.findViewById(com.normemex.voice.common.R.id.ic_no_result);
    ic_no_result.setVisibility(View.VISIBLE);
    tv_no_title.setText("暂无评论呢，快来夸夸Ta吧~");
    return emptyView;
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    page += 1;
    mViewModel.loadComments(dynamicId, page);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops any voice clip still playing so audio does not outlive the screen.
    VoiceRecorderPlayer.getInstance().stopPlay();
  }

  private void showBindPhoneDialog() {
    // Confirming opens the phone-binding flow and ignores its result; after binding, the user has
    // to tap send again.
    new ConfirmDialogs.ConfirmDialog(this)
        .setTitle(null).setMessage(getString(R.string.bind_phone_msg))
        .setCancelText("取消")
        .setDismissOnClick(true)
        .setConfirmText("去验证")
        .setListener(new ConfirmDialogs.ConfirmListener() {
          @Override
          public void onConfirm(BaseDialog dialog) {
            ComponentRouter.openWithBind(new IComponentCallback() {
              @Override
              public void onResult(CC cc, CCResult result) {

              }
            });
          }

          @Override
          public void onCancel(BaseDialog dialog) {
            dialog.dismiss();
          }
        }).show();
  }
}
