/*
 * Displays a saved image item and offers actions on it. initData decodes the stored media into an
 * image, loads it through the crypto image loader using the item's key and remote URL, and
 * attaches tap and long-press handlers only when decoding succeeds. A long press builds a
 * Forward/Save menu and, at the same time, tries to read a QR code from the bitmap currently
 * shown, on a computation thread. If text is found, a scan entry is added to the open menu.
 * Picking that entry hands the text in scanText to resolveQrCode, which either asks the server
 * about a user or group link or opens the text in a web view.
 */
package app.collection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.UUID;

import app.ossconfig.QrCodeUtil;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.dao.collection.CollectionImageViewActivity;
import org.mp.dao.common.ErrorActivity;
import org.mp.dao.common.JoinGroupActivity;
import org.mp.dao.common.WebViewActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.user.UserInfoActivity;
import org.mp.dao.user.UserRequestActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.MPAlertDialog;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPGroupChatRpc;

import app.dialog2.LoadingDialog;
import app.contact2.FriendRpc;
import app.data.UserManager;
import app.user2.ContactsManager;
import app.chat.text.GroupRpc;
import app.chat4.LocaleTimeFormatter;
import app.collection2.CollectionUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;
import app.net.NetResponse;

public class CollectionImageFragment extends CollectionDetailFragment {
    /**
     * This is the inflated layout root itself. initData casts its layout params to FrameLayout
     * params, which holds only when the parent given to createContentView is a FrameLayout.
     */
    ImageView imageView;

    /**
     * Stays null until initData decodes the item. The menu that reads it can only be reached once
     * it is non-null, because the long-press listener is registered after the null check.
     */
    private ACMediaObject.Image image;
    /**
     * An empty string means no QR code was found, and the menu subscriber tests for exactly that.
     * The value is written on the computation thread and read later on the main thread by
     * resolveQrCode.
     */
    private String scanText = "";
    /**
     * A new dialog replaces this one on each long press, and the scan result is added to whichever
     * instance is current.
     */
    private MPAlertDialog dialog;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies the type of layout params, and the
        // view is returned to the caller to place.
        imageView = (ImageView) inflater.inflate(R.layout.fragment_collection_img, parent, false);
        return imageView;
    }

    @Override
    public void initData() {
        super.initData();
        if (collection != null) {
            // Turns the stored constructor and attribute into a media object. The cast expects an
            // image or a subtype such as GifImage. A null result returns early, which leaves the
            // view blank and without click handlers.
            image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);
            if (image == null) {
                return;
            }
            // Only landscape images are reshaped. For example, 1920x1080 gets full width and a
            // fixed 200dp height, while a square or portrait image keeps the size set by the
            // layout.
            if (image.width > image.height) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = CommonUtil.dip2px(MPApplication.getInstance(), 200);
                imageView.setLayoutParams(layoutParams);
            }

            // The loader needs both the decryption key and the remote URL for the original object
            // key, so that it can fetch and decrypt content that is not yet in the local path.
            CryptoImage glideImage = CryptoImageAdapter.getDefaultCryptoImage();
            glideImage.cryptoKey = image.encryptKey;
            glideImage.aliyunPath = ACAliyunManager.getInstance().getFileUrl(false,image.originalObjectKey);

            // GIFs and still images use the same local collection path and differ only in the
            // display call and the placeholder drawable.
            if (image instanceof ACMediaObject.GifImage) {
                glideImage.cryptoPath = FileLoader.getInstance().getCollectionPath(0,image.originalObjectKey);
                ACImageLoader.getInstance().displayGifImage(imageView.getContext(), glideImage, imageView, R.drawable.icon_default_gif, null);
            } else {
                glideImage.cryptoPath = FileLoader.getInstance().getCollectionPath(0,image.originalObjectKey);
                ACImageLoader.getInstance().displayImage(imageView.getContext(), glideImage, imageView, R.drawable.icon_default_image_out, new ACImageLoader.DisplayListener() {
                    @Override
                    public void onLoadCompleted(String path, ImageView view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadFailed(String path, ImageView view) {

                    }
                });
            }

            // A tap opens the full-screen viewer and passes the whole collection object as the
            // "data" extra.
            imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(requireActivity(), CollectionImageViewActivity.class);
                        intent.putExtra("data", collection);
                        startActivity(intent);
                    }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click fires after the menu
                    // opens.
                    triggerMenu(CollectionImageFragment.this);
                    return true;
                }
            });
        }
    }


    /**
     * Builds the action menu and starts a background QR decode of the displayed bitmap, whose
     * result may add one more entry after the menu is already visible.
     */
    private void showMenuDialog() {

        final ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.Forward));
        items.add(getString(R.string.Save));
        dialog = new MPAlertDialog(getActivity(), items);
        dialog.setDiaLogItemClick(new MPAlertDialog.DiaLogItemClick() {
            @Override
            public void onItemClick(int position, String text) {
                  // Items are matched by their text rather than by position, because the scan
                  // entry is appended later. The label tested here must therefore equal the one
                  // added in the subscriber below.
                  if(getString(R.string.Forward).equals(text)){
                      CollectionUtils.forwardCollection ((BaseActivity)getActivity(), collection);
                  }else if(getString(R.string.Save).equals(text)){
                      // A random UUID file name under the target directory means repeated saves of
                      // the same image create separate files. The source is the cached original,
                      // and saveImageToGallery is given the image key.
                      String newPath=FileLoader.getInstance().getDirectoryPath(7) + UUID.randomUUID();
                      String originImagePath = FileLoader.getInstance().getCollectionPath(0,image.originalObjectKey);
                      CollectionUtils.saveImageToGallery(getActivity(),originImagePath,newPath,image.encryptKey);
                  }else if(LocaleTimeFormatter.getStringRes(R.string.ScanPicQrCode).equals(text)){
                      triggerQrScan(CollectionImageFragment.this);
                  }
            }
        });

        // The dialog is shown before the decode starts, so the user sees Forward and Save at once.
        dialog.show();

        // Emits one value. Work runs on a computation thread, results arrive on the main thread,
        // and the subscription is bound to the fragment's DESTROY event so nothing is delivered
        // after destruction.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Bitmap bitmap = null;
                // The Glide-wrapped drawable is unwrapped first. A plain BitmapDrawable is read
                // directly, and any other drawable leaves the bitmap empty.
                android.graphics.drawable.Drawable drawable = imageView.getDrawable();
                if(drawable instanceof GlideBitmapDrawable) {
                    bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
                }else if(drawable instanceof BitmapDrawable){
                    bitmap = ((BitmapDrawable)drawable).getBitmap();
                }
                if (bitmap != null) {
                    // Stored in the field so that resolveQrCode, triggered from the menu, reads
                    // the same text.
                    scanText = QrCodeUtil.decodeQrCode(bitmap);
                }
                // Emits the field's value, which is empty when nothing has been decoded.
                emitter.onNext(scanText);
            }
        }).subscribeOn(Schedulers.computation()).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // Only a non-empty result adds the scan entry.
                if (!"".equals(s)){
                    if(items.isEmpty()) {
                        items.add(LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode));
                        dialog.updateList(items);
                        dialog.show();
                    }else{
                        // Appends to the dialog already showing, so the new entry appears without
                        // reopening the menu.
                        dialog.addItem(LocaleTimeFormatter.getStringOrError("ScanPicQrCode", R.string.ScanPicQrCode));
                    }
                }
            }
        });

    }

    /**
     * Shows a loading dialog and classifies scanText. User and group link types go through
     * GroupRpc.scanQrcode, and every other type goes to openWebPage.
     */
    private void resolveQrCode(){
        final LoadingDialog dialog = new LoadingDialog(getActivity(), "");
        dialog.show();
        final byte qrType = QrCodeUtil.getLinkType(scanText);
        if(qrType == 10 || qrType == 11) {// 10: user QR code, 11: group QR code
            // The response handler runs for both outcomes. Code 0 selects a destination screen
            // from the typed response body, and any other code is mapped to a toast or an error
            // screen.
            GroupRpc.scanQrcode(scanText,qrType)
                    .subscribe(new Consumer<NetResponse>() {
                @Override
                public void accept(NetResponse netResponse) {
                    // The loading dialog is dismissed first so that it closes in every response
                    // path.
                    dialog.dismiss();
                    Intent intent = new Intent();
                    if (netResponse.code == 0) {
                        if(10 == qrType) {
                            MPContactRpc.ScanUserQrcodeResp resp = (MPContactRpc.ScanUserQrcodeResp) netResponse.body;
                            User user = FriendRpc.convertToUser(null,resp.getUser());
                            long uin = UserManager.getInstance().getUin();
                            // The current user and any user who is a friend or blocked get the
                            // profile screen. Anyone else gets the request screen, with name and
                            // avatar passed along.
                            boolean isSelf = (uin == user.uin);
                            boolean isFriend = ContactsManager.getInstance().isFriend(user.uin) || ContactsManager.getInstance().isBlocked(user.uin);
                            intent.putExtra("userId", user.uin);
                            if(isSelf || isFriend){
                                intent.setClass(requireActivity(), UserInfoActivity.class);
                            } else {
                                intent.putExtra("USER.KEY_NAME", user.nickName);
                                intent.putExtra("USER.KEY_AVATAR", user.smallAvatarUrl);
                                intent.putExtra("from_where", (byte)5);
                                intent.setClass(requireActivity(), UserRequestActivity.class);

                            }
                        }else  if(11 == qrType){

                            MPGroupChatRpc.ScanGroupQrcodeNewResp resp = (MPGroupChatRpc.ScanGroupQrcodeNewResp)netResponse.body;
                            // Members already in the group open the group chat with CLEAR_TOP.
                            // Non-members get the join screen, filled with the title, member
                            // count, avatars and inviter from the response.
                            if(resp.getJoinFlag()) {//已经加入群聊
                                intent = new Intent(requireActivity(), MPChatActivity.class);
                                intent.putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
                                intent.putExtra("dialogId", resp.getGroupId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }else{
                                intent = new Intent(requireActivity(), JoinGroupActivity.class);
                                intent.putExtra("JoinGroupParams.Mode", (byte)1);
                                intent.putExtra("JoinGroupParams.Uin", resp.getGroupId());
                                intent.putExtra("JoinGroupParams.Title", resp.getGroupTitle());
                                intent.putExtra("JoinGroupParams.Member.Count", resp.getTotalMemberNumber());
                                // Copied into an ArrayList so the extra is stored as a
                                // serializable list.
                                intent.putExtra("JoinGroupParams.Avatar.List", new ArrayList<String>(resp.getGroupMemberSmallAvatarUrlList()));
                                intent.putExtra("JoinGroupParams.Invite.From.Uin", resp.getInvitedFromUid());
                                intent.putExtra("JoinGroupParams.Invite.From.Nick.Name", resp.getInvitedFromNickName());
                            }
                        }
                        // Both success branches start their screen here, and then the hosting
                        // activity is finished.
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // A timeout and any unknown code show a toast. Group-specific codes open
                        // ErrorActivity with a message. The member-full case opens it without a
                        // "result" extra.
                        if (ErrorCode.SEND_TIMEOUT_ERR.getErrorCode() == netResponse.code) {
                            Toast.makeText(getActivity(), R.string.QrCodeError, Toast.LENGTH_LONG).show();
                        }else if(netResponse.code == ErrorCode.ERR_GROUPCHAT_AUTH_OPEN.getErrorCode()){
                            Intent errorIntent = new Intent(requireActivity(), ErrorActivity.class);
                            errorIntent.putExtra("result", LocaleTimeFormatter.getStringOrError("AdminOpenGroupAuthFlagTips", R.string.AdminOpenGroupAuthFlagTips));
                            startActivity(errorIntent);
                        }else if(netResponse.code == ErrorCode.ERR_INVITER_HAS_QUIT_GROUP.getErrorCode()){
                            Intent errorIntent = new Intent(requireActivity(), ErrorActivity.class);
                            errorIntent.putExtra("result", LocaleTimeFormatter.getStringOrError("InviterHasQuit", R.string.InviterHasQuit));
                            startActivity(errorIntent);
                        }else if(netResponse.code == ErrorCode.ERR_GROUPCHAT_MEMBER_FULL.getErrorCode()){
                            Intent errorIntent = new Intent(requireActivity(), ErrorActivity.class);
                            startActivity(errorIntent);
                        }else if(netResponse.code == ErrorCode.ERR_GROUPCHAT_NOT_EXIST.getErrorCode()){
                            Intent errorIntent = new Intent(requireActivity(), ErrorActivity.class);
                            errorIntent.putExtra("result", LocaleTimeFormatter.getStringOrError("GroupNotAlive", R.string.GroupNotAlive));
                            startActivity(errorIntent);
                        } else {
                            Toast.makeText(getActivity(), R.string.QrCodeError, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }else{
            // Non-link text has no server step, so the loading dialog closes at once.
            dialog.dismiss();
            openWebPage(scanText);
        }
    }

    /**
     * A text that is an http URL is passed through as is and sets the page type to 3. Anything
     * else stays at 6 and is wrapped in a small HTML page.
     */
    private void openWebPage(String content){
        byte type = 6;
        if (CommonUtil.isHttpUrl(content)) {
            type = 3;
        }else{
            // scanned text is escaped before being shown as HTML
            String escaped = TextUtils.htmlEncode(String.valueOf(content));
            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            sb.append("<head>");
            sb.append("<meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width,viewport-fit=cover\">");
            sb.append("<title>" + LocaleTimeFormatter.getStringRes(R.string.scan_results) + "</title>");
            sb.append("</head>");
            sb.append("<body>");
            if (CommonUtil.isPossibleUrl(content)) {
                String href = escaped;
                if(!content.toLowerCase().startsWith("www")){
                    href = "www."+escaped;
                }
                sb.append("<a href=\"http://" + href + "\">" + escaped + "</a>");
            }else{
                sb.append(escaped);
            }
            sb.append("</body>");
            sb.append("</html>");
            content = sb.toString();
        }

        // "key.url" carries either the URL or the generated HTML, and "key.page" tells
        // WebViewActivity which one it is.
        Intent intent = new Intent(requireActivity(), WebViewActivity.class);
        intent.putExtra("key.page", type);
        intent.putExtra("key.url", content);
        intent.putExtra("showMenu", true);
        startActivity(intent);
    }

    /**
     * These static helpers let anonymous listeners and other classes in the package reach the
     * fragment's private methods and fields through an explicit instance.
     */
    static void triggerMenu(CollectionImageFragment fragment){
        fragment.showMenuDialog();
    }

    static void triggerQrScan(CollectionImageFragment fragment){
        fragment.resolveQrCode();
    }

    static ACMediaObject.Image getImage(CollectionImageFragment fragment){
        return fragment.image;
    }

    static MPAlertDialog getDialog(CollectionImageFragment fragment){
        return fragment.dialog;
    }

    static String getScanText(CollectionImageFragment fragment){
        return fragment.scanText;
    }

    static void setScanText(CollectionImageFragment fragment, String scanText){
        fragment.scanText = scanText;
    }

}
