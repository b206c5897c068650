/*
 * Decodes two kinds of incoming group messages and turns each into a call on a
 * RoomGroupMsgListener, so the room screen only sees typed events. receiveRoomGroupMsg switches on
 * a numeric type: most types are first parsed as a ChatLineModel, while the listed exceptions are
 * parsed into their own beans inside their case. receiveGroupSystemMsg accepts either a
 * pipe-separated "openlogin|" line or a Base64 JSON envelope whose "type" picks a case and whose
 * "msgBody" holds the payload. Many cases build TopNotifyBean banners from HTML, write shared
 * state in UserInfoManager, EnvironmentConfig or MaotaiHelper, or post MessageEvents on the
 * default EventBus. Callers must call setEnabled(true) before system messages are handled, and
 * keep roomId current with setRoomId, since many cases compare against it.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.ActiveInviteBean;
import com.galmeto.base.bean.ActivityPlayUrlBean;
import com.galmeto.base.bean.AllTaskBean;
import com.galmeto.base.bean.BixinBean;
import com.galmeto.base.bean.BuyStarCardSuccess;
import com.galmeto.base.bean.CameraFriendBean;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.ChristmasInfoBean;
import com.galmeto.base.bean.DownMicBean;
import com.galmeto.base.bean.FinishDailyTaskBean;
import com.galmeto.base.bean.FriendPlayUrlBean;
import com.galmeto.base.bean.FromBackgroundGameLevelBean;
import com.galmeto.base.bean.GetMagicBoxBean;
import com.galmeto.base.bean.GetSeedBean;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.GuardWeekIm;
import com.galmeto.base.bean.HaveNewMailBean;
import com.galmeto.base.bean.HtmlBannerBean;
import com.galmeto.base.bean.InviteStarCardBean;
import com.galmeto.base.bean.MTSendGiftBean;
import com.galmeto.base.bean.MtGrabAwardBean;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.base.bean.PhoneMuteBean;
import com.galmeto.base.bean.PhoneMuteErrorBean;
import com.galmeto.base.bean.PinganResultBean;
import com.galmeto.base.bean.PkProcessNewBean;
import com.galmeto.base.bean.PkRankFinal;
import com.galmeto.base.bean.PkStartNewBean;
import com.galmeto.base.bean.RaceResultBean;
import com.galmeto.base.bean.RaceStartBean;
import com.galmeto.base.bean.RenewImBean;
import com.galmeto.base.bean.ReplaceKingRank;
import com.galmeto.base.bean.SeedDoubleBean;
import com.galmeto.base.bean.TalkStateBean;
import com.galmeto.base.bean.ThrankMsgBodyBean;
import com.galmeto.base.bean.ThrankUserBean;
import com.galmeto.base.bean.TsBean;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.base.bean.UpLevelModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.XuanXiuTopBean;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.encrypt.Base64Utils;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.danmaku.model.AllDanmuModel;
import com.galmeto.danmaku.model.AllWorldModel;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.model.DrawBean;
import com.galmeto.danmaku.model.FlowerGainBean;
import com.galmeto.danmaku.model.IntensifyBean;
import com.galmeto.danmaku.model.LuckGameBean;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.maotai.MaotaiBean;
import com.galmeto.live.room.maotai.MaotaiHelper;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 房间组消息处理管理类
 */
public class RoomMessageProcess {
    /**
     * Receives every decoded event; dispatches guarded by a null check are silently dropped when
     * it is null.
     */
    private RoomGroupMsgListener listener;
    /**
     * Used only to read string resources for the type 269 and 270 room messages; toasts use
     * AppCache.getContext() instead.
     */
    private Context context;
    /**
     * Gates receiveGroupSystemMsg only and starts false, so system messages are discarded until
     * setEnabled(true); receiveRoomGroupMsg ignores it.
     */
    boolean enabled = false;
    /**
     * Compared against sender ids, room_uid, group ids and warning or offline uids to decide
     * whether a message belongs to the room this instance serves.
     */
    private String roomId;

    /**
     * Opening half of the wrapper that colours an inserted value; with the suffix, "Ann" becomes
     * "<font color='#FFEE00'> Ann </font>", which Html.fromHtml renders as a coloured span with
     * spaces on both sides.
     */
    final String highlightPrefix = "<font color='#FFEE00'> ";
    /**
     * Must follow every highlightPrefix use, otherwise the font tag stays open and colours the
     * rest of the banner text.
     */
    final String highlightSuffix = " </font>";
    /**
     * Used only by the normal_sendWhisper case to post a type 279 message back to the current chat
     * room group.
     */
    private MessageSender messageSender;


    /**
     * The listener and roomId may be replaced later only through setRoomId; the listener is fixed
     * for the life of this object.
     */
    public RoomMessageProcess(Context context, RoomGroupMsgListener listener, String roomId) {
        this.listener = listener;
        this.context = context;
        this.roomId = roomId;
        messageSender = new MessageSender();
    }

    /**
     * Must be set to true before receiveGroupSystemMsg does anything.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Update this when the user moves to another room, or room-scoped checks will compare against
     * the old id.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 解析房间内的群消息
     *
     * @param data 接收到的消息内容
     */
    public void receiveRoomGroupMsg(int type, String data, TIMUserProfile timUserProfile, String cmd) {
        // Logs every room message, including payloads that are later dropped.
        LogUtil.debug("receiveRoomGroupMsg-->" + type + "---" + data);

        // Stays null for the excluded types below, so the cases for those types must parse data
        // themselves and must not read lineModel.
        ChatLineModel lineModel = null;
        // 这些类型的消息体不是聊天行格式，不按ChatLineModel解析
        if (type != 5100
                && type != 5101
                && type != 5103
                && type != 5107
                && type != 5109
                && type != 5106
                && type != 5108
                && type != 5300
                && type != 5311
                && type != 5306
                && type != 5309
                && type != 5303
                && type != 5312
                && type != 5301
                && type != 5401
                && type != 5402
                && type != 5111
                && type != 5313
        ) {
            // Types not in the exclusion list, including raw passthrough types such as 268 and the
            // PK types, also go through this parse, so a payload that makes it throw is dropped
            // before its case runs.
            try {
                lineModel = JsonUtil.fromJson(data, ChatLineModel.class);
            } catch (Exception e) {
                // Returning here discards the message with no callback and no log.
                return;
            }
        }

        // Appending "" turns the numeric user id into a string so it can be compared with string
        // fields; for example 12345 becomes "12345".
        String myUserId = UserInfoManager.INSTANCE.getUserId() + "";
        // Each case either forwards data unchanged, forwards the parsed lineModel, or parses data
        // into a case-specific bean; unknown types fall to default and are ignored.
        switch (type) {
            // Raw passthrough: the unparsed data string is forwarded, although it must still have
            // survived the ChatLineModel parse above.
            case 268:
                if (listener != null) {
                    listener.onRawEvent(data);
                }
                break;
            case 281:
                if (listener != null) {
                    listener.onRawSignal(data);
                }
                break;
            case 282:
                if (listener != null) {
                    listener.onRawNotice(data);
                }
                break;
            case 60004:
                if (listener != null) {
                    listener.onRawCustomA(data);
                }
                break;
            case 60005:
                if (listener != null) {
                    listener.onRawCustomB(data);
                }
                break;
            // Types 277 and 280 share one raw callback.
            case 277:
            case 280:
                if (listener != null) {
                    listener.onRawMessage(data);
                }
                break;
            // These five types share onChatLine and forward lineModel as parsed, without the null
            // check used for type 262.
            case 260:
            case 266:
            case 275:
            case 276:
            case 279:
                if (listener != null) {
                    listener.onChatLine(lineModel);
                }
                break;
            case 261:
                if (listener != null) {
                    listener.onSpecialChatLine(lineModel);
                }
                break;
            // The only chat-line case that checks lineModel for null before dispatching.
            case 262:
                if (listener != null && lineModel != null) {
                    listener.onChatLine2(lineModel);
                }
                break;
            // Always reports true; this handler never reports the live state as false.
            case 263:
                if (listener != null) {
                    listener.onLiveStateChanged(true);
                }
                break;
            // Reports the live state before the chat line, so the listener sees the state change
            // first.
            case 265:
                if (listener != null) {
                    listener.onLiveStateChanged(true);
                    listener.onChatLine(lineModel);
                }
                break;
            // Fires only when the message text is exactly this user's id string.
            case 267:
                if (lineModel != null && lineModel.msg.equals(myUserId)) {
                    if (listener != null) {
                        listener.onSelfTargeted();
                    }
                }
                break;
            // Forces the room offline, with the super-manager resource text, only when the sender
            // id matches the current roomId.
            case 269:
                if (lineModel.userId.equals(roomId)) {
                    if (listener != null) {
                        listener.onForceOffline(context.getString(R.string.superManager_closeLive));
                    }
                }
                break;
            // Only actions aimed at the current user count; msg selects one of three actions, and
            // any other msg value does nothing.
            case 270:
                if (lineModel.userId.equals(myUserId)) {
                    switch (lineModel.msg) {
                        case "踢人":
                            if (listener != null) {
                                listener.onKickedFromRoom();
                            }
                            break;
                        case "禁言":
                            // Built in one of three ways, depending on nickName and headPic,
                            // before it is handed to onSuperManagerTip.
                            String statusStr;
                            // When nickName is "是全局", headPic carries either the exact string
                            // "4294967296", which gives the fixed tip, or an integer divided by 60
                            // for the timed tip; any other nickName gives the link-official text.
                            if (lineModel.nickName.equals("是全局")) {
                                if (lineModel.headPic.equals("4294967296")) {
                                    statusStr = context.getString(R.string.superManager_nospeek_tips);
                                } else {
                                    // Integer division, so "1800" gives 30 and "59" gives 0; a
                                    // non-numeric headPic makes parseInt throw, and nothing in
                                    // this method catches it.
                                    int minute = Integer.parseInt(lineModel.headPic) / 60;
                                    statusStr = String.format(context.getString(R.string.superManager_nospeek_time), minute);
                                }
                            } else {
                                statusStr = context.getString(R.string.superManager_link_official);
                            }
                            if (listener != null) {
                                listener.onSuperManagerTip(statusStr);
                            }
                            break;
                        case "封号":
                            if (listener != null) {
                                listener.onAccountBanned();
                            }
                            break;
                    }

                }
                break;
            // Type 258 is parsed from data directly; entries with a null or empty msg are skipped.
            case 258:
                DanmakuEntity danmakuEntity = JsonUtil.fromJson(data, DanmakuEntity.class);

                if (danmakuEntity != null && danmakuEntity.msg != null && !danmakuEntity.msg.isEmpty()) {
                    if (listener != null) {
                        // Room danmaku are marked type 0, while normal_broadcast system danmaku
                        // are marked type 1, so the listener can tell the two sources apart.
                        danmakuEntity.setType(0);
                        listener.onDanmaku(danmakuEntity);
                    }
                }
                break;
            // Whether a gift animation plays depends on ConstantCacha flags: lucky gifts need
            // smallEntrance and smallEntranceOne, and the listed ids need smallEntrance and
            // smallEntranceThree.
            case 257:
                GiftAnimationModel giftAnimationModel = JsonUtil.fromJson(data, GiftAnimationModel.class);
                LogUtil.debug("礼物消息\n" + data);

                if (giftAnimationModel != null) {
                    if (listener != null) {
                        // Lucky gifts never reach the id checks below, even when their id is in
                        // one of the lists.
                        if (giftAnimationModel.is_luck) {
                            if (ConstantCacha.smallEntrance) {
                                if (ConstantCacha.smallEntranceOne) {
                                    listener.onGiftAnimation(giftAnimationModel);
                                }
                            }
                        } else {
                            if (giftAnimationModel.id.equals("1") || giftAnimationModel.id.equals("282")
                                    || giftAnimationModel.id.equals("283") || giftAnimationModel.id.equals("284")
                                    || giftAnimationModel.id.equals("285")) {
                                if (ConstantCacha.smallEntrance) {
                                    if (ConstantCacha.smallEntranceThree) {
                                        listener.onGiftAnimation(giftAnimationModel);
                                    }
                                }
                            } else if ("122".equals(giftAnimationModel.id) || "125".equals(giftAnimationModel.id) || "129".equals(giftAnimationModel.id) || "143".equals(giftAnimationModel.id)) {
                                if (ConstantCacha.smallEntrance) {
                                    if (ConstantCacha.smallEntranceThree) {
                                        listener.onGiftAnimation(giftAnimationModel);
                                    }
                                }
                            } else {
                                // Gifts outside both id lists are always forwarded, whatever the
                                // ConstantCacha flags are.
                                listener.onGiftAnimation(giftAnimationModel);
                            }
                        }
                    }
                }
                break;
            case 278:
                if (listener != null) {
                    // Forwards only the msg text of the parsed line.
                    listener.onBlessingSent(lineModel.msg);
                }
                break;
            case 283:
                if (listener != null) {
                    // data is a JSON object whose "msg" field is itself a JSON string, so it is
                    // parsed twice, first with JSONTokener and then with JsonUtil into
                    // GetMagicBoxBean.
                    JSONTokener tokener = new JSONTokener(data);
                    try {
                        GetMagicBoxBean magicBoxBean = JsonUtil.fromJson(((JSONObject) tokener.nextValue()).optString("msg"),
                                GetMagicBoxBean.class);
                        // The uid string is parsed to int to compare with the numeric user id; for
                        // example "42" matches only when getUserId() returns 42, so only the
                        // recipient's own box is reported.
                        if (Integer.parseInt(magicBoxBean.getUid()) == UserInfoManager.INSTANCE.getUserId()) {
                            listener.onMagicBox(magicBoxBean);
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught; the cast, the uid parse or a null bean can
                        // still throw out of this method.
                        e.printStackTrace();
                    }
                }
                break;
            // Types 5100 and 5300 share this shape: the invite must name this user as dell_uid and
            // this room as room_uid, and then status 1 or 5 chooses the callback.
            case 5100:
                ActiveInviteBean activeInviteBean = JsonUtil.fromJson(data, ActiveInviteBean.class);
                if (activeInviteBean == null) {
                    // Leaves the whole method, which here has the same effect as break because
                    // nothing follows the switch.
                    return;
                }
                if (activeInviteBean.getInvite_user_info().getDell_uid().equals(myUserId)
                        && activeInviteBean.getRoom_uid().equals(roomId)) {
                    // Status 1 is a new invite; status 5 shows the server message as a toast
                    // before the cancel callback; other statuses are ignored.
                    if (activeInviteBean.getStatus() == 1) {
                        LogUtil.debug("active_room-->收到邀请上活动房 " + data);
                        if (listener != null) {
                            listener.onActiveInvite(activeInviteBean);
                        }
                    } else if (activeInviteBean.getStatus() == 5) {
                        if (listener != null) {
                            ToastUtil.showToast(AppCache.getContext(), activeInviteBean.getMessage());
                            listener.onActiveInviteCancelled(activeInviteBean);
                        }
                    }
                }
                break;
            case 5103:
                LogUtil.debug("active_room-->收到下麦消息 " + data);
                DownMicBean downMicBean = JsonUtil.fromJson(data, DownMicBean.class);
                if (downMicBean != null) {
                    if (listener != null) {
                        listener.onDownMic(downMicBean);
                    }
                }
                break;
            case 5101:
                LogUtil.debug("active_room-->收到推流成功消息 " + data);
                // The anonymous TypeToken subclass keeps the generic list type at runtime, so the
                // JSON array is built as ActivityPlayUrlBean elements rather than generic maps.
                List<ActivityPlayUrlBean> playUrlBeanList = JsonUtil.fromJsonByType(data, new TypeToken<List<ActivityPlayUrlBean>>() {
                }.getType());
                if (playUrlBeanList != null) {
                    if (listener != null) {
                        listener.onActivityPlayUrls(playUrlBeanList);
                    }
                }
                break;
            case 5107:
                LogUtil.debug("active_room-->收到麦克风调整消息 " + data);
                // The mute change is reported to the server only when this user is the target, but
                // the listener is told about every parsed mute bean.
                PhoneMuteBean phoneMuteBean = JsonUtil.fromJson(data, PhoneMuteBean.class);
                if (phoneMuteBean != null) {
                    if (phoneMuteBean.getTarget_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                        // Sends the received cmd and the mute type through RoomReposity; the empty
                        // subscribe handlers start the request and discard both its result and any
                        // error.
                        ReposityManager.getInstance().getReposity(RoomReposity.class)
                                .actPhoneMsg(cmd, phoneMuteBean.getType())
                                .subscribe(o -> { }, e -> { });
                        // No toast when users mute themselves; otherwise identity and type are
                        // looked up in the label map.
                        if (!UserInfoManager.INSTANCE.getUserInfo().getUid().equals(phoneMuteBean.getHandle_uid())) {
                            Map<String, String> str = new HashMap<>();
                            str.put("host", "主持人");
                            str.put("admin", "管理员");
                            str.put("user", "嘉宾");
                            str.put("open", "开启");
                            str.put("close", "关闭");

                            // For example identity "admin" and type "close" give "管理员已将您的麦克风关闭";
                            // an unknown key makes map.get return null, which string concatenation
                            // prints as "null".
                            ToastUtil.showToast(AppCache.getContext(), str.get(phoneMuteBean.getIdentity()) + "已将您的麦克风" + str.get(phoneMuteBean.getType()));
                        }
                    }
                    if (listener != null) {
                        listener.onPhoneMute(phoneMuteBean);
                    }
                }
                break;
            case 5306:
                // Same flow as type 5107 for the friend room, but the server call is
                // actPhoneMsgFriend and the callback is onFriendPhoneMute.
                PhoneMuteBean friendPhoneMuteBean = JsonUtil.fromJson(data, PhoneMuteBean.class);
                if (friendPhoneMuteBean != null) {
                    if (friendPhoneMuteBean.getTarget_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                        ReposityManager.getInstance().getReposity(RoomReposity.class)
                                .actPhoneMsgFriend(cmd, friendPhoneMuteBean.getType())
                                .subscribe(o -> { }, e -> { });
                        if (!UserInfoManager.INSTANCE.getUserInfo().getUid().equals(friendPhoneMuteBean.getHandle_uid())) {
                            Map<String, String> str = new HashMap<>();
                            str.put("host", "主持人");
                            // In this map "admin" is labelled 嘉宾 and "user" 用户, unlike the 5107
                            // map; identity "admin" with type "open" gives "嘉宾已将您的麦克风开启".
                            str.put("admin", "嘉宾");
                            str.put("user", "用户");
                            str.put("open", "开启");
                            str.put("close", "关闭");
                            ToastUtil.showToast(AppCache.getContext(), str.get(friendPhoneMuteBean.getIdentity()) + "已将您的麦克风" + str.get(friendPhoneMuteBean.getType()));
                        }
                    }
                    if (listener != null) {
                        listener.onFriendPhoneMute(friendPhoneMuteBean);
                    }
                }
                break;
            case 5109:
                PhoneMuteErrorBean phoneMuteErrorBean = JsonUtil.fromJson(data, PhoneMuteErrorBean.class);
                if (listener != null) {
                    // Only the exact value "close" counts as closed; every other type value
                    // reports false.
                    boolean isClose = phoneMuteErrorBean.getType().equals("close");
                    listener.onSpeakerState(phoneMuteErrorBean.getFail_identity(), isClose);
                }
                break;
            case 20000:
                // Any exception while building or filtering the thank message is swallowed by the
                // catch below, so a malformed one produces no callback.
                try {
                    ThrankUserBean thrankUserBean = JsonUtil.fromJson(data, ThrankUserBean.class);
                    if (listener != null) {
                        // Rebuilds a ChatLineModel from the sender info so the listener can show
                        // the thank message as a normal chat line.
                        ChatLineModel model = new ChatLineModel();
                        model.userAction = thrankUserBean.getUserAction();
                        model.nickName = thrankUserBean.getSenderUserInfo().getNickName();
                        model.userId = thrankUserBean.getSenderUserInfo().getUserId();
                        model.headPic = thrankUserBean.getSenderUserInfo().getAvatar();
                        model.is_good_number = thrankUserBean.getSenderUserInfo().is_good_number();
                        model.isMember = thrankUserBean.getSenderUserInfo().isMember();
                        model.vipLevel = thrankUserBean.getSenderUserInfo().getVipLevel();
                        model.isFans = thrankUserBean.getSenderUserInfo().isFans();
                        model.fansLevel = thrankUserBean.getSenderUserInfo().getFansLevel();
                        model.fansName = thrankUserBean.getSenderUserInfo().getFansName();
                        model.msgBodyContent = thrankUserBean.getMsgBodyContent();

                        // msgBodyContent is a second JSON document; its toUid decides whether the
                        // message is for this user.
                        ThrankMsgBodyBean thrankMsgBodyBean = JsonUtil.fromJson(model.msgBodyContent, ThrankMsgBodyBean.class);
                        if (thrankMsgBodyBean.getToUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            listener.onThankMessage(model);
                        }
                    }
                } catch (Exception e) {
                    // 格式不对的感谢消息直接忽略
                }

                break;

            // Types 90006 and 90018 both deliver PkStartNewBean to onPkStart; the boolean is false
            // for 90006 and true for 90018.
            case 90006:
                PkStartNewBean pkStartNewBean = JsonUtil.fromJson(data, PkStartNewBean.class);
                if (pkStartNewBean != null) {
                    if (listener != null) {
                        listener.onPkStart(pkStartNewBean, false);
                    }
                }
                break;

            case 90008:
                PkProcessNewBean pkProcessNewBean = JsonUtil.fromJson(data, PkProcessNewBean.class);
                if (pkProcessNewBean != null) {
                    if (listener != null) {
                        listener.onPkProcess(pkProcessNewBean);
                    }
                }
                break;
            // Carries no payload; the listener is only told that the ranking has finished.
            case 90009:
                if (listener != null) {
                    listener.onPkRankFinished();
                }
                break;

            case 90010:
                // Types 90008, 90010 and 90011 all parse PkProcessNewBean but go to three
                // different callbacks.
                PkProcessNewBean pkProcessNewBean1 = JsonUtil.fromJson(data, PkProcessNewBean.class);
                if (pkProcessNewBean1 != null) {
                    if (listener != null) {
                        listener.onPkProcessUpdated(pkProcessNewBean1);
                    }
                }
                break;
            case 90011:
                PkProcessNewBean pkResultBean = JsonUtil.fromJson(data, PkProcessNewBean.class);
                if (pkResultBean != null) {
                    if (listener != null) {
                        listener.onPkResult(pkResultBean);
                    }
                }
                break;
            case 90019:
                PkRankFinal pkRankFinal = JsonUtil.fromJson(data, PkRankFinal.class);
                if (pkRankFinal != null) {
                    if (listener != null) {
                        listener.onPkRankFinal(pkRankFinal);
                    }
                }
                break;
            case 90018:
                PkStartNewBean realPkStartNewBean = JsonUtil.fromJson(data, PkStartNewBean.class);
                if (realPkStartNewBean != null) {
                    if (listener != null) {
                        listener.onPkStart(realPkStartNewBean, true);
                    }
                }
                break;
            case 5108:
                if (listener != null) {
                    // Parsed only when a listener exists, and forwarded without a null check.
                    AllTaskBean allTaskBean = JsonUtil.fromJson(data, AllTaskBean.class);
                    listener.onAllTask(allTaskBean);
                }
                break;
            case 100012:
                if (listener != null) {
                    // Carries no payload.
                    listener.onStateReset();
                }
                break;
            case 5309:
                // Parsed like type 5109, but the result goes to onStringToggle instead of
                // onSpeakerState.
                PhoneMuteErrorBean friendPhoneMuteErrorBean = JsonUtil.fromJson(data, PhoneMuteErrorBean.class);
                if (listener != null) {
                    boolean isClose = friendPhoneMuteErrorBean.getType().equals("close");
                    listener.onStringToggle(friendPhoneMuteErrorBean.getFail_identity(), isClose);
                }
                break;
            case 5106:
                TalkStateBean talkStateBean = JsonUtil.fromJson(data, TalkStateBean.class);
                String stateStr = talkStateBean.getHandler_type();
                // Only the exact handler_type "pause" unlocks; any other value reports locked.
                boolean isLock = !stateStr.equals("pause");
                if (listener != null) {
                    listener.onTalkStateChanged(isLock);
                }
                break;
            case 5111:
                // Type 5111 uses the same bean as 5311 and 5313 but calls onCameraFriendMute.
                CameraFriendBean cameraFriendMuteBean = JsonUtil.fromJson(data, CameraFriendBean.class);
                if (cameraFriendMuteBean != null) {
                    if (listener != null) {
                        listener.onCameraFriendMute(cameraFriendMuteBean);
                    }
                }
                break;
            case 5300:
                // Same membership checks as type 5100, with friend-room callbacks.
                ActiveInviteBean friendInviteBean = JsonUtil.fromJson(data, ActiveInviteBean.class);
                if (friendInviteBean == null) {
                    return;
                }
                if (friendInviteBean.getInvite_user_info().getDell_uid().equals(myUserId)
                        && friendInviteBean.getRoom_uid().equals(roomId)) {
                    if (friendInviteBean.getStatus() == 1) {
                        LogUtil.debug("active_room-->收到邀请上交友房 " + data);
                        if (listener != null) {
                            listener.onActiveInviteReceived(friendInviteBean);
                        }
                    } else if (friendInviteBean.getStatus() == 5) {
                        if (listener != null) {
                            // Status 5 here shows a fixed success toast instead of the server
                            // message used by type 5100.
                            ToastUtil.showToast(AppCache.getContext(), "上麦成功");
                            listener.onActiveInviteAccepted(friendInviteBean);
                        }
                    }
                }
                break;
            case 5301:
                LogUtil.debug("active_room-->收到交友房推流成功消息 " + data);
                // The same TypeToken technique as type 5101, for a list of FriendPlayUrlBean.
                List<FriendPlayUrlBean> friendPlayUrlBeanList = JsonUtil.fromJsonByType(data, new TypeToken<List<FriendPlayUrlBean>>() {
                }.getType());
                if (friendPlayUrlBeanList != null) {
                    if (listener != null) {
                        listener.onFriendPlayUrls(friendPlayUrlBeanList);
                    }
                }
                break;
            case 5303:
                LogUtil.debug("active_room-->收到交友房下麦消息 " + data);
                DownMicBean alteredDownMicBean = JsonUtil.fromJson(data, DownMicBean.class);
                if (alteredDownMicBean != null) {
                    if (listener != null) {
                        listener.onFriendRoomDownMic(alteredDownMicBean);
                    }
                }
                break;
            // Types 5311 and 5313 share one callback.
            case 5311:
            case 5313:
                CameraFriendBean cameraFriendBean = JsonUtil.fromJson(data, CameraFriendBean.class);
                if (cameraFriendBean != null) {
                    if (listener != null) {
                        listener.onCameraFriend(cameraFriendBean);
                    }
                }
                break;
            case 5401:
                RaceStartBean raceStartBean = JsonUtil.fromJson(data, RaceStartBean.class);
                if (raceStartBean != null) {
                    if (listener != null) {
                        listener.onRaceStart(raceStartBean);
                    }
                }
                break;
            case 5402:
                RaceResultBean raceResultBean = JsonUtil.fromJson(data, RaceResultBean.class);
                if (raceResultBean != null) {
                    if (listener != null) {
                        listener.onRaceResult(raceResultBean);
                    }
                }
                break;
            case 5312:
                RenewImBean renewImBean = JsonUtil.fromJson(data, RenewImBean.class);
                if (renewImBean != null) {
                    if (listener != null) {
                        listener.onRenewIm(renewImBean);
                    }
                }
                break;
            // Unknown types are ignored, although they were still parsed as ChatLineModel above.
            default:
                break;
        }
    }

    //按昵称和动作类型生成一条聊天消息
    private void notifyUserAction(String nickName, int action) {
        // The chat line carries only the action code and nickname; every other field keeps its
        // default.
        ChatLineModel model = new ChatLineModel();
        model.userAction = action;
        model.nickName = nickName;
        if (listener != null) {
            listener.onChatLine(model);
        }
    }


    //将纯文本转为可嵌入 HTML 的文本
    private static String htmlText(Object value) {
        // String.valueOf turns null into "null", and htmlEncode escapes markup characters, so a
        // nickname such as "A<b>" is shown literally as "A&lt;b&gt;" instead of being read as a
        // tag by Html.fromHtml.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    //处理群系统消息
    public void receiveGroupSystemMsg(String msg, String groupId) {
        // Nothing is processed until setEnabled(true) has been called.
        if (!enabled) {
            return;
        }
        // contains, not startsWith, so the marker may appear anywhere; split takes a regex, which
        // is why the pipe is escaped.
        if (msg.contains("openlogin|")) {
            String[] strs = msg.split("\\|");
            // Exactly three parts are required: "openlogin|qq|Ann" gives ["openlogin","qq","Ann"]
            // and notifies "Ann" with action 256, while extra or missing parts drop the message.
            if (strs.length != 3) {
                return;
            }
            // Unknown channel names are ignored.
            switch (strs[1]) {
                case "weixin":
                    notifyUserAction(strs[2], 255);

                    break;
                case "qq":
                    notifyUserAction(strs[2], 256);
                    break;
                case "weibo":
                    notifyUserAction(strs[2], 257);
                    break;
            }
        } else if (Base64Utils.isCheck(msg)) {
            // Only reached when the message is not an openlogin line and passes
            // Base64Utils.isCheck; anything else is dropped silently.
            byte[] strAfter = Base64Utils.decode(msg);
            String afterString = null;
            try {
                // The checked exception from naming the charset is caught at the bottom of the
                // method.
                afterString = new String(strAfter, "UTF-8");

                LogUtil.debug("receiveGroupSystemMsg-->" + groupId + "---" + afterString);
                // A malformed envelope throws JSONException, which ends handling at the catch
                // below; optString returns "" for a missing field, so a message without type falls
                // to default.
                JSONObject object = new JSONObject(afterString);
                String type = object.optString("type");
                // optString also returns a nested object as its JSON text, so the JsonUtil calls
                // below accept msgBody whether it arrives as an object or as an encoded string.
                String msgBody = object.optString("msgBody");
                switch (type) {
                    //守护更换
                    case "normal_changeNewguardList":
                        // The guard list is applied only when the message was sent to this room's
                        // group.
                        if (!groupId.equals(roomId)) {
                            return;
                        }
                        GuardWeekIm guardWeekIm = JsonUtil.fromJson(msgBody, GuardWeekIm.class);
                        if (listener != null) {
                            listener.onGuardWeek(guardWeekIm.getContents());
                        }
                        break;
                    // Nickname and anchor are escaped, while price and grab are inserted as
                    // received; nickname "Ann", price 100, grab "Rose" and anchor "Bo" read "Ann
                    // 送出价值 100 的 Rose 给 Bo", with each value highlighted.
                    case "normal_bigGrab":
                        AllWorldModel allWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                        if (allWorldModel != null) {
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            String nickname = htmlText(allWorldModel.getNickname());
                            String anchor = htmlText(allWorldModel.getContents().getAnchor());
                            String greb = allWorldModel.getContents().getGrab();
                            topNotifyBean.setMsg(Html.fromHtml(highlightPrefix + nickname + highlightSuffix + "送出价值" + highlightPrefix + allWorldModel.getContents().getPrice() + highlightSuffix + "的" + highlightPrefix + greb + highlightSuffix + "给" + highlightPrefix + anchor + highlightSuffix));
                            topNotifyBean.setType(1);
                            if (listener != null) {
                                // Locally built banners are shown only when ver <= 0, the opposite
                                // of the ver > 0 condition on normal_htmlBanner.
                                if (allWorldModel.getVer() <= 0) {
                                    listener.onTopNotify(topNotifyBean, false);
                                }
                            }
                        }
                        break;
                    case "normal_smBuyGrab":
                        AllWorldModel uLoveAllWorldModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);

                        if (uLoveAllWorldModel != null) {
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            // The banner text comes ready-made from the model instead of being
                            // assembled here.
                            topNotifyBean.setMsg(uLoveAllWorldModel.getSMPushMessage());
                            topNotifyBean.setType(1);
                            if (listener != null) {
                                if (uLoveAllWorldModel.getVer() <= 0) {
                                    listener.onTopNotify(topNotifyBean, false);
                                }
                            }
                        }
                        break;
                    case "normal_upLevelPush":

                        UpLevelModel upLevelModel = JsonUtil.fromJson(msgBody, UpLevelModel.class);
                        if (upLevelModel == null) {
                            return;
                        }
                        // Fetched before the uid check, but written only for the current user.
                        final UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        // Numeric comparison; the new level is stored in the cached user info and
                        // saved through updateUserInfo before the listener is told.
                        if (upLevelModel.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                            userInfo.setLevel(upLevelModel.getLevel());
                            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
                            if (listener != null) {
                                // The listener call is delayed by 5000 ms on the main thread, so
                                // the stored level is updated well before onUpLevel runs.
                                MainThreadHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onUpLevel(upLevelModel);
                                    }
                                }, 5000);
                            }
                        }

                        break;
                    case "normal_buyRocket":
                        // Same banner text and conditions as normal_bigGrab.
                        AllWorldModel allWorldModelRocket = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                        if (allWorldModelRocket != null) {
                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                            String nickname = htmlText(allWorldModelRocket.getNickname());
                            String rockeUpLevelIntegra = htmlText(allWorldModelRocket.getContents().getAnchor());
                            String greb = allWorldModelRocket.getContents().getGrab();
                            topNotifyBean.setMsg(Html.fromHtml(highlightPrefix + nickname + highlightSuffix + "送出价值" + highlightPrefix + allWorldModelRocket.getContents().getPrice() + highlightSuffix + "的" + highlightPrefix + greb + highlightSuffix + "给" + highlightPrefix + rockeUpLevelIntegra + highlightSuffix));
                            topNotifyBean.setType(1);
                            if (listener != null) {
                                if (allWorldModelRocket.getVer() <= 0) {
                                    listener.onTopNotify(topNotifyBean, false);
                                }
                            }
                        }
                        break;
                    case "normal_luckGrab":

                        // Both flags must be set before the payload is parsed at all.
                        if (ConstantCacha.smallEntrance) {
                            if (ConstantCacha.smallEntranceOne) {
                                AllWorldModel uLoveAllLuckModel = JsonUtil.fromJson(msgBody, AllWorldModel.class);
                                if (uLoveAllLuckModel != null) {
                                    TopNotifyBean topNotifyBean = new TopNotifyBean();
                                    Spanned spanned = Html.fromHtml(highlightPrefix + htmlText(uLoveAllLuckModel.getNickname()) + highlightSuffix + "送出" + highlightPrefix + uLoveAllLuckModel.getContents().getGrab() + highlightSuffix + "中得" + highlightPrefix + uLoveAllLuckModel.getContents().getMutil() + highlightSuffix + "倍大奖 ");
                                    topNotifyBean.setOrder(1);
                                    topNotifyBean.setMsg(spanned);
                                    // The price decides the banner kind: "500" gives type 9 with
                                    // showSpecial true, "499" gives type 2 with showSpecial false;
                                    // a non-numeric price throws NumberFormatException, which the
                                    // JSONException catch does not handle.
                                    int level = Integer.valueOf(uLoveAllLuckModel.getContents().getPrice());
                                    if (level >= 500) {
                                        topNotifyBean.setType(9);
                                        if (listener != null) {
                                            if (uLoveAllLuckModel.getVer() <= 0) {
                                                listener.onTopNotify(topNotifyBean, true);
                                            }
                                        }
                                    } else {
                                        topNotifyBean.setType(2);
                                        if (listener != null) {
                                            if (uLoveAllLuckModel.getVer() <= 0) {
                                                listener.onTopNotify(topNotifyBean, false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case "normal_transfer":
                        AlltransferModel alltransferModel = JsonUtil.fromJson(msgBody, AlltransferModel.class);
                        if (alltransferModel != null) {
                            // Transfers are tagged "3" before dispatch, while red packets reuse
                            // the same callback with the model unchanged.
                            alltransferModel.setType("3");
                            if (listener != null) {
                                listener.onTransfer(alltransferModel);
                            }
                        }
                        break;
                    case "normal_redpacket":
                        AlltransferModel alltransferModelRed = JsonUtil.fromJson(msgBody, AlltransferModel.class);
                        if (alltransferModelRed != null) {
                            if (listener != null) {
                                listener.onTransfer(alltransferModelRed);
                            }
                        }
                        break;
                    case "normal_broadcast":
                        AllDanmuModel allDanmuModel = JsonUtil.fromJson(msgBody, AllDanmuModel.class);
                        // Copies the broadcast into a danmaku entity marked type 1, unlike the
                        // type 0 room danmaku.
                        DanmakuEntity danmakuEntity = new DanmakuEntity();
                        danmakuEntity.setHeadPic(allDanmuModel.getAvatar());
                        danmakuEntity.setMsg(allDanmuModel.getContents());
                        danmakuEntity.setUserId(allDanmuModel.getUid());
                        danmakuEntity.setLevel(allDanmuModel.getLevel());
                        danmakuEntity.setNickName(allDanmuModel.getNickname());
                        danmakuEntity.setType(1);
                        if (listener != null) {
                            listener.onDanmaku(danmakuEntity);
                        }
                        break;
                    case "normal_waplogin":
                        // The listener hears about a web login only when the payload uid equals
                        // this user's uid.
                        if (new JSONObject(msgBody).optString("uid")
                                .equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) && listener != null) {
                            listener.onWapLogin();
                        }
                        break;
                    //被禁言
                    case "normal_noSayOneDay":
                        // Missing uid or showMsg fields become "" through optString, so a missing
                        // uid never matches a real user.
                        JSONObject noSpeakObject = new JSONObject(msgBody);
                        String uid = noSpeakObject.optString("uid");
                        String showMsg = noSpeakObject.optString("showMsg");
                        if (uid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            if (listener != null) {
                                listener.onNoSpeakNotice(showMsg);
                            }
                        }
                        break;
                    case "normal_grabsocket":

                        JSONObject grabsocketJson = new JSONObject(msgBody);
                        // optBoolean gives false when the field is absent; the status goes to
                        // every listener, with no user filter.
                        boolean status = grabsocketJson.optBoolean("status");
                        if (listener != null) {
                            listener.onGrabSocketStatus(status);
                        }
                        break;
                    case "normal_liveWaraning": {
                        JSONObject warningObject = new JSONObject(msgBody);
                        String warningTitle = warningObject.optString("title");
                        String warningContents = warningObject.optString("contents");
                        String warningUid = warningObject.optString("uid");
                        int showLocation = warningObject.optInt("showLocation");
                        // Only warnings whose uid is non-empty and equals roomId are considered.
                        if (!TextUtils.isEmpty(warningUid) && roomId.equals(warningUid) && listener != null) {
                            // showLocation 1 shows the warning to everyone, 3 shows it only to
                            // users whose own uid is not warningUid, and any other value shows
                            // nothing.
                            if (showLocation == 1) {
                                listener.onWarningNotice("提示", warningTitle, warningContents);
                            }
                            if (showLocation == 3 && !UserInfoManager.INSTANCE.getUserInfo().getUid().equals(warningUid)) {
                                listener.onWarningNotice("提示", warningTitle, warningContents);
                            }
                        }
                        break;
                    }
                    case "normal_tsTicket":
                        TsBean allTsBean = JsonUtil.fromJson(msgBody, TsBean.class);
                        // A null ticket ends the method before any global state is touched.
                        TsBean.TsTicketBean allTsTicketBean = allTsBean.getTsTicket();
                        if (allTsTicketBean == null) {
                            return;
                        }
                        // Copied into static EnvironmentConfig fields, so the values persist
                        // beyond this call for anything that reads them.
                        EnvironmentConfig.TB = allTsTicketBean.getTB();
                        EnvironmentConfig.TF = allTsTicketBean.getTF();
                        EnvironmentConfig.TL = allTsTicketBean.getTL();
                        EnvironmentConfig.TX = allTsTicketBean.getTX();
                        if (listener != null) {
                            listener.onTsTicket(allTsTicketBean);
                        }

                        break;
                    case "normal_tsBingo":
                        if (ConstantCacha.smallEntrance) {
                            if (ConstantCacha.smallEntranceOne) {
                                TsRewardBean allTsRewardBean = JsonUtil.fromJson(msgBody, TsRewardBean.class);
                                // Dropped when remain is empty or "0", or coin is "0"; these
                                // checks run before the uid filter, so they also suppress the
                                // public banner.
                                if (allTsRewardBean == null || allTsRewardBean.getRemain().isEmpty() || allTsRewardBean.getRemain().equals("0") || allTsRewardBean.getCoin().equals("0")) {
                                    return;
                                }
                                if (listener != null) {
                                    // Only the winner gets onTsReward, but every user gets the
                                    // banner below.
                                    if (allTsRewardBean.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                                        listener.onTsReward(allTsRewardBean);
                                    }
                                    String nickName = htmlText(allTsRewardBean.getUsername());
                                    TopNotifyBean topNotifyBean = new TopNotifyBean();
                                    topNotifyBean.setType(6);
                                    // Uses literal font tags equal to highlightPrefix and
                                    // highlightSuffix; only the username is escaped.
                                    topNotifyBean.setMsg(Html.fromHtml("恭喜" + "<font color='#FFEE00'> " + nickName + " </font>" + "在" + "<font color='#FFEE00'> " + allTsRewardBean.getTsName() + " </font>" + "获得" + "<font color='#FFEE00'> " + allTsRewardBean.getCoin() + " </font>" + "金币 "));
                                    if (listener != null) {
                                        if (allTsRewardBean.getVer() <= 0) {
                                            // Passes showSpecial true, like the luckGrab banners
                                            // priced at 500 or more.
                                            listener.onTopNotify(topNotifyBean, true);
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    case "normal_intensifyPotFlap":
                        if (ConstantCacha.smallEntrance) {
                            if (ConstantCacha.smallEntranceThree) {
                                IntensifyBean intensifyBean = JsonUtil.fromJson(msgBody, IntensifyBean.class);

                                if (intensifyBean != null) {
                                    if (listener != null) {
                                        if (intensifyBean.getVer() <= 0) {
                                            TopNotifyBean topNotifyBean = new TopNotifyBean();
                                            topNotifyBean.setType(8);
                                            // Only the username is escaped; content is inserted as
                                            // received.
                                            topNotifyBean.setMsg(Html.fromHtml("恭喜" + highlightPrefix + htmlText(intensifyBean.getUsername()) + " </font> " + "在 <font color='#FFEE00'> 强化炉 </font> 中获得 " + highlightPrefix + intensifyBean.getContent() + " </font>"));
                                            listener.onTopNotify(topNotifyBean, false);
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    case "normal_turnplateFlap":

                        if (ConstantCacha.smallEntrance) {
                            if (ConstantCacha.smallEntranceThree) {
                                LuckGameBean turnplateBean = JsonUtil.fromJson(msgBody, LuckGameBean.class);
                                if (turnplateBean != null) {
                                    if (listener != null) {
                                        TopNotifyBean topNotifyBean = new TopNotifyBean();
                                        topNotifyBean.setType(7);
                                        int type1 = turnplateBean.getType();
                                        String turnTitle = "";
                                        // Maps the wheel type to a title; 1 and any unknown value
                                        // both give 幸运转盘.
                                        switch (type1) {
                                            case 1:
                                                turnTitle = "幸运转盘";
                                                break;
                                            case 2:
                                                turnTitle = "白银转盘";
                                                break;
                                            case 3:
                                                turnTitle = "黄金转盘";
                                                break;
                                            default:
                                                turnTitle = "幸运转盘";
                                                break;
                                        }
                                        // A multi-draw adds the count, so num 10 on type 3 reads
                                        // "...黄金转盘10连抽中...", while num 1 or less omits it.
                                        if (turnplateBean.getNum() > 1) {
                                            topNotifyBean.setMsg(Html.fromHtml("恭喜" + htmlText(turnplateBean.getUsername()) + "<font color='#FFEE00'>  在  </font>" + turnTitle + turnplateBean.getNum() + "连抽中<font color='#FFEE00'>  中获得  </font>" + turnplateBean.getContent()));
                                        } else {
                                            topNotifyBean.setMsg(Html.fromHtml("恭喜" + htmlText(turnplateBean.getUsername()) + "<font color='#FFEE00'>  在  </font>" + turnTitle + "<font color='#FFEE00'>  中获得  </font>" + turnplateBean.getContent()));
                                        }
                                        if (listener != null) {
                                            if (turnplateBean.getVer() <= 0) {
                                                listener.onTopNotify(topNotifyBean, false);
                                            }
                                        }

                                    }

                                }
                            }
                        }
                        break;
                    case "normal_switchShell":
                        // Sets a global flag that is true only when room_show_newshell is exactly
                        // "1"; a missing or different value sets it to false. No listener is
                        // called.
                        EnvironmentConfig.isUseGiftShell = new JSONObject(msgBody).optString("room_show_newshell")
                                .equals("1");
                        break;
                    case "normal_replaceKingRank":
                        ReplaceKingRank replaceKingRank = JsonUtil.fromJson(msgBody, ReplaceKingRank.class);
                        if (listener != null) {
                            if (replaceKingRank != null) {
                                listener.onReplaceKingRank(replaceKingRank);
                            }
                        }
                        break;
                    case "normal_forceOffline": {
                        JSONObject offlineObject = new JSONObject(msgBody);
                        String offlineUid = offlineObject.optString("uid");
                        String offlineType = offlineObject.optString("type");
                        String offlineContents = offlineObject.optString("contents");
                        // Both conditions must hold: the uid must be this room's id and type must
                        // be "1"; this reaches the same onForceOffline callback as room message
                        // type 269.
                        if (offlineUid.equals(roomId) && offlineType.equals("1") && listener != null) {
                            listener.onForceOffline(offlineContents);
                        }
                        break;
                    }
                    case "normal_buySeed": {
                        GetSeedBean seedBean = JsonUtil.fromJson(msgBody, GetSeedBean.class);
                        // Goes through EventBus instead of the listener, so subscribers receive it
                        // even when listener is null; it is posted only for the current user.
                        if (seedBean.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                            MessageEvent seedEvent = new MessageEvent("normal_buySeed", seedBean.getContent());
                            EventBus.getDefault().post(seedEvent);
                        }
                        break;
                    }
                    case "normal_hanadaGain": {
                        SeedDoubleBean seedDoubleBean = JsonUtil.fromJson(msgBody, SeedDoubleBean.class);
                        if (seedDoubleBean.getUid() == UserInfoManager.INSTANCE.getUserId()) {
                            // Posts the whole bean, where normal_buySeed posts only its content.
                            MessageEvent gainEvent = new MessageEvent("normal_hanadaGain", seedDoubleBean);
                            EventBus.getDefault().post(gainEvent);
                        }
                        break;
                    }
                    case "normal_hanadaGainTenfold":
                        if (ConstantCacha.smallEntrance && ConstantCacha.smallEntranceOne) {
                            FlowerGainBean flowerGainBean = JsonUtil.fromJson(msgBody, FlowerGainBean.class);
                            TopNotifyBean flowerNotifyBean = new TopNotifyBean();
                            // Order 2 and type 10; the username is escaped and multiple_num is
                            // inserted as received.
                            flowerNotifyBean.setOrder(2);
                            flowerNotifyBean.setType(10);
                            flowerNotifyBean.setMsg(Html.fromHtml("<font color='#4E8823'> 恭喜  </font><font color='#FF8080'> "
                                    + htmlText(flowerGainBean.getUsername())
                                    + " </font><font color='#4E8823'>  在花田收获玫瑰 </font><font color='#FF8080'> "
                                    + flowerGainBean.getMultiple_num() + "倍收获 </font>"));
                            if (listener != null && flowerGainBean.getVer() <= 0) {
                                listener.onTopNotify(flowerNotifyBean, false);
                            }
                        }
                        break;
                    case "normal_luckyDailyDraw":
                        if (ConstantCacha.smallEntrance && ConstantCacha.smallEntranceOne) {
                            DrawBean drawBean = JsonUtil.fromJson(msgBody, DrawBean.class);
                            TopNotifyBean drawNotifyBean = new TopNotifyBean();
                            // Order 2 and type 11; only the username is escaped.
                            drawNotifyBean.setOrder(2);
                            drawNotifyBean.setType(11);
                            drawNotifyBean.setMsg(Html.fromHtml("恭喜 <font color='#FFEE00'> " + htmlText(drawBean.getUsername())
                                    + " </font> 在每日抽奖中抽中<font color='#FFEE00'> "
                                    + drawBean.getCoin() + "金币 </font>"));
                            if (listener != null && drawBean.getVer() <= 0) {
                                listener.onTopNotify(drawNotifyBean, false);
                            }
                        }
                        break;
                    case "normal_buyYiyuan":
                        BixinBean bixinBeanNomal = JsonUtil.fromJson(msgBody, BixinBean.class);
                        // Reuses the onActivityPlayUrls callback of room type 5101, and only for
                        // the payload addressed to this user.
                        if (listener != null && bixinBeanNomal.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            listener.onActivityPlayUrls(bixinBeanNomal.getData());
                        }

                        break;
                    case "normal_sendWhisper": {
                        JSONObject whisperObject = new JSONObject(msgBody);
                        final String whisperUid = whisperObject.optString("uid");
                        String whisperAuid = whisperObject.optString("auid");
                        final String whisperContent = whisperObject.optString("content");
                        final String whisperNickname = whisperObject.optString("nickname");
                        // Only the user named by auid acts on the whisper; everyone else returns
                        // here.
                        if (!whisperAuid.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) {
                            return;
                        }
                        // Sends a type 279 message, one of the types receiveRoomGroupMsg routes to
                        // onChatLine, to the current chat-room group, carrying this user's info,
                        // the content and the whisper sender's uid and nickname.
                        messageSender.sendMessage(TCChatRoomMgr.getInstance().getGroupId(), 279, UserInfoManager.INSTANCE.getUserInfo(),
                                whisperContent, "1", whisperUid, whisperNickname, "", "0", new TIMValueCallBack<TIMMessage>() {
                                    @Override
                                    public void onSuccess(TIMMessage timMessage) {
                                        // Runs asynchronously when the send succeeds; the last
                                        // argument is always empty from this caller.
                                        if (listener != null) {
                                            listener.onWhisperSent(whisperContent, whisperUid, whisperNickname, "");
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        // A failed send only shows the error description; the
                                        // listener is not told.
                                        ToastUtil.showToast(AppCache.getContext(), desc);
                                    }
                                });
                        break;
                    }
                    case "normal_sendChristmas":
                        ChristmasInfoBean info = JsonUtil.fromJson(msgBody, ChristmasInfoBean.class);
                        if (listener != null) {
                            if (info != null) {
                                listener.onChristmasInfo(info);
                            }
                        }
                        break;
                    case "normal_newMail":
                        HaveNewMailBean bean = JsonUtil.fromJson(msgBody, HaveNewMailBean.class);
                        if (listener != null) {
                            // The numeric uid is stringified to compare with the cached string
                            // uid.
                            if (String.valueOf(bean.getUid()).equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                listener.onNewMail(bean);
                            }
                        }
                        break;
                    case "normal_anchorCoinAmount":

                        // The whole case is skipped unless smallSaftyTask is set.
                        if (!ConstantCacha.smallSaftyTask)
                            return;
                        PinganResultBean bean1 = JsonUtil.fromJson(msgBody, PinganResultBean.class);
                        if (listener != null) {
                            if (bean1 != null) {
                                // Only the owner of the result gets onPinganResult; the banner
                                // below goes to everyone.
                                if (bean1.getUid().equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) {
                                    listener.onPinganResult(bean1);
                                }
                                String s = "";
                                TopNotifyBean topNotifyBean = new TopNotifyBean();
                                // prid "96" to "99" append a bracketed name, and any other prid
                                // appends nothing; prid "98" with nickname "Ann" reads "Ann
                                // 帮主播完成任务，喜获平安符（天福）".
                                switch (bean1.getPrid()) {
                                    case "96":
                                        s = "（天禧）";
                                        break;
                                    case "97":
                                        s = "（天禄）";
                                        break;
                                    case "98":
                                        s = "（天福）";
                                        break;
                                    case "99":
                                        s = "（天宝）";
                                        break;
                                    default:
                                        break;
                                }
                                // Plain text, not HTML, and the nickname is not escaped.
                                topNotifyBean.setMsg(bean1.getNickname() + " 帮主播完成任务，喜获平安符" + s);
                                topNotifyBean.setType(12);
                                topNotifyBean.setOrder(2);
                                if (listener != null) {
                                    if (bean1.getVer() <= 0) {
                                        listener.onTopNotify(topNotifyBean, false);
                                    }
                                }

                            }
                        }
                        break;
                    case "normal_xxChipin":
                        // Forwards the raw msgBody string through EventBus with the type as the
                        // tag.
                        EventBus.getDefault().post(new MessageEvent("normal_xxChipin", msgBody));
                        break;
                    case "normal_gameChipin":
                        try {
                            // Needs msgBody to be a JSON object; if it is not, getJSONObject
                            // throws and the local catch logs it, so the method still completes
                            // normally.
                            EventBus.getDefault().post(new MessageEvent("normal_gameChipin", object.getJSONObject("msgBody")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "normal_xuanxiuAnchor":

                        // Forwards the raw msgBody string through EventBus; no listener call.
                        EventBus.getDefault().post(new MessageEvent("normal_xuanxiuAnchor", msgBody));

                        break;
                    //选秀中奖
                    case "normal_xuanxiuBingo":
                        // Requires smallEntrance and smallEntranceThree.
                        if (ConstantCacha.smallEntrance) {
                            if (ConstantCacha.smallEntranceThree) {
                                XuanXiuTopBean xuanXiuTopBean = JsonUtil.fromJson(msgBody, XuanXiuTopBean.class);
                                if (listener != null && xuanXiuTopBean != null) {
                                    TopNotifyBean topNotifyBean = new TopNotifyBean();
                                    String content = xuanXiuTopBean.getContent();
                                    // Every occurrence of each parameter is wrapped in a FFE2A1
                                    // font tag; content "Ann won 5" with params ["Ann","5"]
                                    // highlights both values.
                                    for (String item : xuanXiuTopBean.getContentParams()) {
                                        content = content.replace(item, "<font color='#FFE2A1'> " + item + " </font>");
                                    }
                                    topNotifyBean.setMsg(Html.fromHtml(content));
                                    topNotifyBean.setType(13);
                                    if (listener != null) {
                                        if (xuanXiuTopBean.getVer() <= 0) {
                                            listener.onTopNotify(topNotifyBean, false);
                                        }
                                    }
                                }

                            }
                        }
                        break;
                    case "normal_SendMaotaiGrab": {
                        if (ConstantCacha.smallEntrance && ConstantCacha.smallEntranceTwo) {
                            MTSendGiftBean mtSendGiftBean = JsonUtil.fromJson(msgBody, MTSendGiftBean.class);
                            // Rebuilds the shared MaotaiBean from the gift payload and stores it
                            // in the MaotaiHelper singleton before any callback runs.
                            MaotaiBean maotaiBean = new MaotaiBean(mtSendGiftBean.getMaotai_num(), mtSendGiftBean.getOpen_num(),
                                    mtSendGiftBean.getPeriodical(), mtSendGiftBean.getMy_award(), mtSendGiftBean.getSend_uid());
                            MaotaiHelper.INSTANCE.setMaotaiBean(maotaiBean);
                            if (listener != null) {
                                listener.onMaotaiGift(mtSendGiftBean);
                            }
                            // Posted after the listener call, and regardless of whether a listener
                            // exists.
                            EventBus.getDefault().post(new MessageEvent("normal_SendMaotaiGrab", mtSendGiftBean));
                        }
                    }
                    break;
                    case "normal_MaotaiGrabAward": {
                        if (ConstantCacha.smallEntrance) {
                            if (ConstantCacha.smallEntranceTwo) {
                                MtGrabAwardBean mtGrabAwardBean = JsonUtil.fromJson(msgBody, MtGrabAwardBean.class);
                                TopNotifyBean topNotifyBean = new TopNotifyBean();
                                // Resets the shared state for the next round: the first and fourth
                                // arguments are zero, it uses nextPeriodical, and the sender is
                                // the current user.
                                MaotaiBean maotaiBean = new MaotaiBean(0, mtGrabAwardBean.getOpen_num(),
                                        mtGrabAwardBean.getNextPeriodical(), 0, UserInfoManager.INSTANCE.getUserId());
                                MaotaiHelper.INSTANCE.setMaotaiBean(maotaiBean);
                                topNotifyBean.setMsg(Html.fromHtml("第" + "<font color='#FFE2A1'>" + mtGrabAwardBean.getPeriodical() + "</font>" + "期赢茅台被" + "<font color='#FFE2A1'>" + htmlText(mtGrabAwardBean.getNickname()) + "</font>" + "用户赢得，新的一期茅台活动已经开启，先到先得，下一个幸运儿就是你"));
                                topNotifyBean.setOrder(2);
                                topNotifyBean.setType(14);
                                // EventBus subscribers are told before the listener;
                                // onMaotaiGrabAward runs for every ver, but the banner only when
                                // ver <= 0.
                                EventBus.getDefault().post(new MessageEvent("normal_MaotaiGrabAward", mtGrabAwardBean));
                                if (listener != null) {
                                    listener.onMaotaiGrabAward(mtGrabAwardBean);
                                    if (mtGrabAwardBean.getVer() <= 0) {
                                        listener.onTopNotify(topNotifyBean, false);
                                    }
                                }
                            }
                        }

                    }
                    break;
                    case "normal_inviteStarCard": {
                        // Parsed before the flag checks; forwarded only when smallEntrance and
                        // smallEntranceTwo are both set.
                        InviteStarCardBean data = JsonUtil.fromJson(msgBody, InviteStarCardBean.class);
                        if (null != listener && ConstantCacha.smallEntrance) {
                            if (ConstantCacha.smallEntranceTwo) {
                                listener.onInviteStarCard(data);
                            }
                        }
                        break;
                    }
                    case "normal_htmlBanner": {
                        HtmlBannerBean hbean = JsonUtil.fromJson(msgBody, HtmlBannerBean.class);
                        TopNotifyBean topNotifyBean = new TopNotifyBean();
                        // The server HTML is used as received, without escaping; channel becomes
                        // the banner order.
                        topNotifyBean.setMsg(Html.fromHtml(hbean.getHtmlMsg()));
                        topNotifyBean.setOrder(hbean.getChannel());
                        // Maps msgType to the same type codes as the locally built banners, for
                        // example normal_luckGrab to 2 and normal_tsBingo to 6; an unknown msgType
                        // leaves the type unset.
                        switch (hbean.getMsgType()) {
                            case "normal_bigGrab":
                                topNotifyBean.setType(1);
                                break;
                            case "normal_luckGrab":
                                topNotifyBean.setType(2);
                                break;
                            case "normal_smBuyGrab":
                                topNotifyBean.setType(1);
                                break;
                            case "normal_buyRocket":
                                topNotifyBean.setType(1);
                                break;
                            case "normal_tsBingo":
                                topNotifyBean.setType(6);
                                break;
                            case "normal_intensifyPotFlap":
                                topNotifyBean.setType(8);
                                break;
                            case "normal_turnplateFlap":
                                topNotifyBean.setType(7);
                                break;
                            case "normal_hanadaGainTenfold":
                                topNotifyBean.setType(10);
                                break;
                            case "normal_luckyDailyDraw":
                                topNotifyBean.setType(11);
                                break;
                            case "normal_anchorCoinAmount":
                                topNotifyBean.setType(12);
                                break;
                            case "normal_xuanxiuBingo":
                                topNotifyBean.setType(13);
                                break;
                            // The four magic or mao_tai kinds need smallEntrance and
                            // smallEntranceTwo; without them the return ends the whole method, so
                            // no banner is shown.
                            case "mao_tai_award":
                                if (ConstantCacha.smallEntrance) {
                                    if (ConstantCacha.smallEntranceTwo) {
                                        topNotifyBean.setType(14);
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }

                                break;
                            case "get_magic_box":
                                if (ConstantCacha.smallEntrance) {
                                    if (ConstantCacha.smallEntranceTwo) {
                                        topNotifyBean.setType(15);
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                                break;
                            case "send_magic_gift":
                                if (ConstantCacha.smallEntrance) {
                                    if (ConstantCacha.smallEntranceTwo) {
                                        // Re-parses the HTML with colour A41605 replaced by FFD77E
                                        // before assigning type 16.
                                        topNotifyBean.setMsg(Html.fromHtml(hbean.getHtmlMsg().replace("A41605", "FFD77E")));
                                        topNotifyBean.setType(16);
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                                break;

                            case "open_magic_box":
                                if (ConstantCacha.smallEntrance) {
                                    if (ConstantCacha.smallEntranceTwo) {
                                        topNotifyBean.setType(17);
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                                break;
                            case "cheers_award":
                                topNotifyBean.setType(18);
                                break;
                            case "sanguo_win":
                                // Shown only with smallEntrance and smallEntranceThree, and keeps
                                // the default type because none is set.
                                if (!ConstantCacha.smallEntrance || !ConstantCacha.smallEntranceThree) {
                                    return;
                                }
                                break;
                            case "normal_luckGrabPrecious":
                                // Gets type 9 like the high-value luckGrab banner, but this path
                                // always passes showSpecial false.
                                topNotifyBean.setType(9);
                                break;
                            default:
                                break;

                        }
                        if (listener != null) {
                            // Only ver > 0 banners are shown, the opposite of the ver <= 0 check
                            // on banners built locally.
                            if (hbean.getVer() > 0) {
                                listener.onTopNotify(topNotifyBean, false);
                            }
                        }
                    }
                    break;
                    case "normal_finishDailyTask": {
                        FinishDailyTaskBean finishDailyTaskBean = JsonUtil.fromJson(msgBody, FinishDailyTaskBean.class);

                        // The payload uid is compared with the numeric user id rendered as a
                        // string.
                        if (finishDailyTaskBean.getUid().equals(String.valueOf(UserInfoManager.INSTANCE.getUserId()))) {
                            listener.onDailyTaskFinished(finishDailyTaskBean);
                        }
                    }
                    break;
                    case "normal_turnplateLevel":
                        try {
                            // Any parse or dispatch exception is swallowed by the catch below.
                            FromBackgroundGameLevelBean fromBackgroundGameLevelBean = JsonUtil.fromJson(msgBody, FromBackgroundGameLevelBean.class);
                            listener.onBackgroundGameLevel(fromBackgroundGameLevelBean);
                        } catch (Exception e) {
                            // 解析失败时忽略
                        }
                        break;
                    case "normal_getStarCard":
                        BuyStarCardSuccess buyStarCardSuccess = JsonUtil.fromJson(msgBody, BuyStarCardSuccess.class);
                        // Only the current user's cached star-card image and type are updated in
                        // place; no updateUserInfo call and no listener callback follow.
                        if (buyStarCardSuccess.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            UserInfoManager.INSTANCE.getUserInfo().getStartCardInfo().setCardImg(buyStarCardSuccess.getCardImg());
                            UserInfoManager.INSTANCE.getUserInfo().getStartCardInfo().setCardType(buyStarCardSuccess.getCardType());
                        }
                        break;
                    // normal_reStartLive is listed explicitly but handled the same as unknown
                    // types.
                    case "normal_reStartLive":
                    default:
                        break;
                }
            } catch (JSONException e) {
                // Reached for a malformed envelope and for msgBody cases parsed with new
                // JSONObject; handling of that message stops here.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 房间内的群消息监听
     */
    public interface RoomGroupMsgListener {

        /**
         * Called for room type 267 only when the message text equals this user's id.
         */
        void onSelfTargeted();

        /**
         * 文字消息
         *
         * @param chatLineModel 一条文字消息
         */
        void onChatLine(ChatLineModel chatLineModel);

        /**
         * Receives the parsed line for type 261 without a null check.
         */
        void onSpecialChatLine(ChatLineModel chatLineModel);

        /**
         * This class only ever passes true, from types 263 and 265.
         */
        void onLiveStateChanged(boolean isLive);

        void onKickedFromRoom();

        void onAccountBanned();

        /**
         * The first argument is always "提示" from this class; the other two are the warning title
         * and contents.
         */
        void onWarningNotice(String text, String text2, String text3);

        void onGiftAnimation(GiftAnimationModel giftAnimationModel);

        void onGuardWeek(GuardWeek guardWeek);

        void onMagicBox(GetMagicBoxBean msgBean);

        void onRucksackGrab(PackbackPropModel.RucksackGrabBeen rucksackGrabBeen);

        /**
         * showSpecial is true only for luckGrab banners priced at 500 or more and for tsBingo
         * banners.
         */
        void onTopNotify(TopNotifyBean topNotifyBean, boolean showSpecial);

        /**
         * The entity type is 0 for room danmaku and 1 for normal_broadcast.
         */
        void onDanmaku(DanmakuEntity entity);

        /**
         * Receives the unparsed payload of room types 277 and 280.
         */
        void onRawMessage(String contents);

        void onPhoneMute(PhoneMuteBean phoneMuteBean);

        void onFriendPhoneMute(PhoneMuteBean phoneMuteBean);

        void onRenewIm(RenewImBean renewImBean);

        void onUpLevel(UpLevelModel upLevelModel);

        /**
         * Transfers arrive with type "3"; red packets arrive with the type they were parsed with.
         */
        void onTransfer(AlltransferModel alltransferModel);

        void onWapLogin();

        void onRawCustomA(String data);

        void onRawCustomB(String data);

        void onRawEvent(String data);

        void onRawSignal(String data);

        void onRawNotice(String data);

        /**
         * Receives only the msg text of a type 278 line.
         */
        void onBlessingSent(String message);

        void onSuperManagerTip(String msg);

        void onFriendPlayUrls(List<FriendPlayUrlBean> data);

        void onFriendRoomDownMic(DownMicBean downMicBean);

        void onStateReset();

        /**
         * Called from room type 269 with a resource string, and from normal_forceOffline with the
         * server contents.
         */
        void onForceOffline(String message);

        /**
         * Called after a toast showing the server message, for type 5100 with status 5.
         */
        void onActiveInviteCancelled(ActiveInviteBean msg);

        void onActiveInvite(ActiveInviteBean activeInviteBean);

        void onActiveInviteReceived(ActiveInviteBean activeInviteBean);

        void onCameraFriend(CameraFriendBean cameraFriendBean);

        void onCameraFriendMute(CameraFriendBean cameraFriendBean);

        void onChatLine2(ChatLineModel chatLineModel);

        void onThankMessage(ChatLineModel chatLineModel);

        /**
         * The flag is true only when the failure type was exactly "close".
         */
        void onSpeakerState(String msg, boolean isClose);

        void onDownMic(DownMicBean downMicBean);

        /**
         * Fed by room type 5101 and by normal_buyYiyuan for the current user.
         */
        void onActivityPlayUrls(List<ActivityPlayUrlBean> data);

        void onActiveInviteAccepted(ActiveInviteBean activeInviteBean);

        void onNoSpeakNotice(String showMsg);

        /**
         * Called after a successful whisper send; the last argument is always empty from this
         * class.
         */
        void onWhisperSent(String content, String uid, String nickname, String extra);

        void onAllTask(AllTaskBean allTaskBean);

        /**
         * isReal is false for type 90006 and true for type 90018.
         */
        void onPkStart(PkStartNewBean pkStartNewBean, boolean isReal);

        void onPkProcess(PkProcessNewBean pkProcessNewBean);

        void onPkProcessUpdated(PkProcessNewBean pkProcessNewBean);

        void onPkResult(PkProcessNewBean pkProcessNewBean);

        void onPkRankFinal(PkRankFinal pkRankFinal);

        void onPkRankFinished();

        /**
         * true unless the handler_type was "pause".
         */
        void onTalkStateChanged(boolean talkLocked);
        /**
         * Fed by type 5309 with the failing identity and whether the type was "close".
         */
        void onStringToggle(String label, boolean state);
        void onMaotaiGift(MTSendGiftBean mtSendGiftBean);
        void onMaotaiGrabAward(MtGrabAwardBean mtGrabAwardBean);
        void onPinganResult(PinganResultBean prArg);
        /**
         * Called only for the winner, and only for tsBingo results that passed the remain and coin
         * filters.
         */
        void onTsReward(TsRewardBean tsRewardBean);
        void onTsTicket(TsBean.TsTicketBean tsTicketBean);
        void onNewMail(HaveNewMailBean haveNewMailBean);
        void onChristmasInfo(ChristmasInfoBean christmasInfoBean);
        void onReplaceKingRank(ReplaceKingRank replaceKingRank);
        void onGrabSocketStatus(boolean status);
        void onInviteStarCard(InviteStarCardBean inviteStarCardBean);
        /**
         * Called for the current user only, without a listener null check.
         */
        void onDailyTaskFinished(FinishDailyTaskBean finishDailyTaskBean);
        void onRaceStart(RaceStartBean mRaceStartBean);
        void onRaceResult(RaceResultBean mRaceResultBean);

        void onBackgroundGameLevel(FromBackgroundGameLevelBean fromBackgroundGameLevelBean);
    }
}
