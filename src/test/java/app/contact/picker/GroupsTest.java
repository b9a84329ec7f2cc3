/*
 * Runs one long group scenario against the server that TestServerRule provides, with the app's
 * user alice and five Peer accounts acting on the same group. After each app action, the result is
 * checked from a member's side by posting a group detail request through detail() and reading the
 * members, title, notice or flags it returns. The helpers open the picker screen for a dialog id
 * and a byte action, follow the activity each screen starts next, ask the server whether the group
 * is saved, and decode the QR code shown in an image view using ZXing. The steps depend on their
 * order: the group id comes from the first chat intent, the title set by the rename is what the
 * saved-groups list and the QR join look for later, and rule.logIn switches the app's user, so the
 * later screens act as erin and then frank.
 */
package app.contact.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServerRule.findText;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import com.mindmatrix.mp.R;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.proto.ACRpcStructure;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.ui.Cells.InputCell;
import org.lanvizo.xlnet.XLNotificationObject;
import org.mp.base.AppStart;
import org.mp.dao.common.JoinGroupActivity;
import org.mp.dao.common.ScanCodeActivity;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.dialogs.ChatDetailActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.view.GroupManageActivity;
import org.mp.dao.dialogs.view.GroupNameActivity;
import org.mp.dao.dialogs.view.GroupNoticeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.chat2.ChatActions;
import app.chat2.GroupActions;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.data.DataRepository;
import app.forward.MessageFactory;
import app.forward.MessageForwarder;
import app.net.NetResponse;
import app.net.UniversalHttpManager;
import app.select.SelectionHandlerFactory;
import decode.QrScanResult;
import server.TestServerRule;

/**
 * A group and its management through the app's pickers (SelectionHandlerFactory: new group, add
 * member, delete member), the group-name screen, the notice screen and the detail screen, as
 * another member sees it; the saved groups of the contacts tab; then a message to the group over
 * the socket, and others joining by the invitation and by the QR code that the detail screen shows
 * (an inviter who left, a group that waits for approval).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * The rule supplies the peers, the app log-in and the server that every request in this class
     * goes to.
     */
    @Rule
    public TestServerRule rule = new TestServerRule();

    /** The picker screen of one flow, as the group screens open it. */
    private static SelectContactActivity open(long dialogId, int action) {
        // The action travels as a byte extra, so only values that fit in a byte can be passed.
        // Dialog 0 is used for the flows that start without a group.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class)
                .putExtra("dialogId", dialogId).putExtra("CONTACT_SELECT.KEY_ACTION", (byte) action);
        return Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
    }

    /** The picker screen of one flow; it takes the picked uids. */
    private static SelectContactActivity pick(long dialogId, int action, Long... uids) {
        SelectContactActivity screen = open(dialogId, action);
        // Hands the uids straight to the handler created for the same dialog and action, in place
        // of tapping rows in the list.
        SelectionHandlerFactory.create(dialogId, action).returnSelected(screen, Arrays.asList(uids));
        return screen;
    }

    private static List<String> shown(Activity screen) {
        return AppStart.visibleTexts(screen.getWindow().getDecorView());
    }

    /** The screen that the activity started last, created. */
    private static Activity next(Activity from) throws Exception {
        // Some screens start their next activity only after a server reply, hence the wait.
        // getNextStartedActivity then consumes the intent, so each call moves on by one screen.
        // The component's class name is loaded with Class.forName and must be an Activity
        // subclass.
        TestServerRule.await("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Whether the app's user has the group among its saved groups at the server, asked as the app asks. */
    private static boolean savedAtServer(long groupId) {
        // The reply arrives through a callback, so it is stored in an AtomicReference and polled
        // until it is set.
        AtomicReference<NetResponse> reply = new AtomicReference<>();
        UniversalHttpManager.getInstance().sendRequest(MPGroupChatRpc.GetGroupChatDialogDetailNewReq.newBuilder().setGroupId(groupId).build(),
                MPGroupChatRpc.GetGroupChatDialogDetailNewResp.class, reply::set);
        TestServerRule.await("the detail", () -> reply.get() != null);
        return ((MPGroupChatRpc.GetGroupChatDialogDetailNewResp) reply.get().body).getGroupContactFlag();
    }

    /** The text of the QR code that the image view shows. */
    private static String scan(ImageView view) throws Exception {
        // Expects the view to hold a BitmapDrawable. The pixels are copied row by row with a
        // stride equal to the width, so a 200 by 200 image fills an array of 40000 ARGB ints
        // before binarizing and decoding.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static MPGroupChatRpc.GetGroupChatDialogDetailNewResp detail(TestServerRule.Peer member, long groupId) {
        // Posts the request as the given member and parses the raw reply. Any failure becomes an
        // AssertionError, so the helper can be used inside await lambdas without checked
        // exceptions and still fails the test.
        try {
            return MPGroupChatRpc.GetGroupChatDialogDetailNewResp.parseFrom(
                    member.post(MPGroupChatRpc.GetGroupChatDialogDetailNewReq.newBuilder().setGroupId(groupId).build()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Set<Long> members(MPGroupChatRpc.GetGroupChatDialogDetailNewResp detail) {
        // Collects the member uids into a set, so comparisons ignore order and duplicates
        // collapse.
        Set<Long> uids = new HashSet<>();
        for (MPGroupChatRpc.GroupMember m : detail.getMembersList()) {
            uids.add(m.getMemberUid());
        }
        return uids;
    }

    @Test
    public void aGroupIsCreatedRenamedGivenANoticeItsMembersChangedMessagedAndJoined() throws Exception {
        TestServerRule.Peer bob = rule.peer("13800000062");
        TestServerRule.Peer carol = rule.peer("13800000063");
        TestServerRule.Peer dave = rule.peer("13800000064");
        TestServerRule.Peer erin = rule.peer("13800000065");
        TestServerRule.Peer frank = rule.peer("13800000066");
        long alice = rule.logIn("13800000061");
        // Contacts and camera permissions are granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);

        // Action 1 on dialog 0 with two picked peers. The activity it starts is an MPChatActivity,
        // and that intent's dialogId is the group id used in every later step.
        SelectContactActivity newGroup = pick(0, 1, bob.uid, carol.uid);
        TestServerRule.await("the group's chat", () -> shadowOf(newGroup).peekNextStartedActivity() != null);
        Intent chat = shadowOf(newGroup).getNextStartedActivity();
        assertEquals(MPChatActivity.class.getName(), chat.getComponent().getClassName());
        long groupId = chat.getLongExtra("dialogId", 0);
        // The creator counts as a member, so the set holds three uids.
        assertEquals(new HashSet<>(Arrays.asList(alice, bob.uid, carol.uid)), members(detail(bob, groupId)));
        // the app has the members from the server too (the detail it fetches after the creation): the member list
        TestServerRule.await("the app's detail", () -> ((MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId)).members.size() == 3);
        // Action 6 on the group opens the member list; the wait holds until all three display
        // names are visible.
        SelectContactActivity memberList = open(groupId, 6);
        TestServerRule.await("the members", () -> shown(memberList).containsAll(Arrays.asList("user0061", "user0062", "user0063")));
        // an unmute notice for the app's user changes only its own entry among the stored members
        XLNotificationObject.GroupChatMemberBanTalkNotification unmute = new XLNotificationObject.GroupChatMemberBanTalkNotification();
        unmute.setTemplateId(60010050);
        unmute.handleNotification(groupId);
        // The key set stays the same three uids, showing that no member was added or dropped.
        assertEquals(new HashSet<>(Arrays.asList(alice, bob.uid, carol.uid)),
                ((MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId)).members.keySet());

        Intent rename = new Intent(RuntimeEnvironment.getApplication(), GroupNameActivity.class).putExtra("dialogId", groupId);
        GroupNameActivity nameScreen = Robolectric.buildActivity(GroupNameActivity.class, rename).setup().get();
        ((InputCell) nameScreen.findViewById(R.id.ic_simple_edittext)).getWrapEditText().setText("Weekend trip");
        shadowOf(nameScreen).clickMenuItem(R.id.toolbar_right_icon);
        TestServerRule.await("the new name", nameScreen::isFinishing);
        // The title is read back as bob, so the check covers the server and not just the app's
        // cache.
        assertEquals("Weekend trip", detail(bob, groupId).getGroupTitle());

        Intent notices = new Intent(RuntimeEnvironment.getApplication(), GroupNoticeActivity.class).putExtra("dialogId", groupId);
        GroupNoticeActivity noticeScreen = Robolectric.buildActivity(GroupNoticeActivity.class, notices).setup().get();
        // The first click on the toolbar item switches to the edit page; idling the looper lets
        // that page exist before its EditText is filled.
        shadowOf(noticeScreen).clickMenuItem(R.id.toolbar_right_icon);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) noticeScreen.findViewById(R.id.et_groupnotice_edit_notice)).setText("Meet at nine");
        // the edit page's save button, the action view of its menu item
        shadowOf(noticeScreen).getOptionsMenu().findItem(R.id.toolbar_right_icon).getActionView()
                .findViewById(R.id.menu_custom_button).performClick();
        TestServerRule.await("the notice", noticeScreen::isFinishing);
        assertEquals("Meet at nine", detail(bob, groupId).getNotice());

        // the detail screen of the group (it has no avatar) saves it to the contacts; the contacts
        // tab's saved groups list it from the server, on a phone that has not stored it
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class).putExtra("dialogId", groupId)
                .putExtra("conversationType", ACConversation.ACConversationType.GroupChat.getCode());
        // This screen is kept, because the invitation and the member QR dialog later start from
        // it.
        ChatDetailActivity detailScreen = Robolectric.buildActivity(ChatDetailActivity.class, details).setup().get();
        detailScreen.findViewById(R.id.tcc_chatdetail_savetocontact).performClick();
        // Polls the server's contact flag until the save has reached it.
        TestServerRule.await("the group among the saved ones", () -> savedAtServer(groupId));
        // Clearing the local data means the saved-groups list at action 5 can only get the title
        // from the server.
        DataRepository.getInstance().clearMessages();
        SelectContactActivity savedGroups = open(0, 5);
        TestServerRule.await("the saved group", () -> shown(savedGroups).contains("Weekend trip"));

        // Action 2 adds dave; the picker finishes once the addition is done, and bob's detail then
        // lists him.
        SelectContactActivity addMember = pick(groupId, 2, dave.uid);
        TestServerRule.await("the addition", addMember::isFinishing);
        assertTrue(members(detail(bob, groupId)).contains(dave.uid));

        // Action 10 removes carol, but only after the confirmation dialog's OK is clicked, which
        // is why the dialog is fetched before waiting for the screen to finish.
        SelectContactActivity deleteMember = pick(groupId, 10, carol.uid);
        Dialog confirm = ShadowDialog.getLatestDialog();
        findText(confirm.getWindow().getDecorView(), LocaleTimeFormatter.getStringOrError("OK", R.string.OK)).performClick();
        TestServerRule.await("the deletion", deleteMember::isFinishing);
        assertEquals(new HashSet<>(Arrays.asList(alice, bob.uid, dave.uid)), members(detail(bob, groupId)));

        // a message to the group over the socket reaches its new member
        TestServerRule.await("the socket", () -> ACClient.getInstance().isConnectionOk());
        // Sent only once the client reports the socket connection is up.
        MessageForwarder.getInstance().sendMessage(MessageFactory.createBasicMessage(groupId, "hello all",
                ACConversation.ACConversationType.GroupChat.getCode()));
        // Dave receives the next message of the group. Its text is encrypted and is decrypted with
        // the AES key and IV of his dialog key; its source must be alice.
        ACRpcStructure.DialogMessage message = dave.next(groupId, false);
        ACRpcStructure.AesKeyAndIV key = dave.dialogKey(groupId);
        assertEquals(alice, message.getSrcId());
        assertEquals("hello all", AESCryptor.decryptMsgText(message.getMsgPostContent(), key.getAesKey(), key.getAesIV()));

        // alice's invitation (her own reads "sent") and the QR code of her member dialog
        ACMediaObject.GroupInvitation invitation = (ACMediaObject.GroupInvitation) GroupActions.buildInvitation(groupId, System.currentTimeMillis());
        // Opened by its own sender, the invitation leads to a screen that shows the
        // invitation-sent text.
        ChatActions.getInstance().joinGroupInvitation(detailScreen, invitation, alice);
        assertTrue(shown(next(detailScreen)).contains(detailScreen.getString(R.string.JoinGroupInvitationSent)));
        detailScreen.showMemberDialog();
        // The scanned text of alice's member QR code is kept for frank's join at the end.
        String link = scan(ShadowDialog.getLatestDialog().findViewById(R.id.ivQrcode));
        // the group waits for approval from now on (the management screen's switch); bob's invitation
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), GroupManageActivity.class).putExtra("dialogId", groupId);
        // Clicking the verify row turns on approval, and the wait confirms that the server's auth
        // flag is set.
        Robolectric.buildActivity(GroupManageActivity.class, manage).setup().get().findViewById(R.id.layout_groupmanage_groupverify).performClick();
        TestServerRule.await("the approval", () -> detail(bob, groupId).getGroupAuthFlag());
        ACMediaObject.GroupInvitation fromBob = (ACMediaObject.GroupInvitation) GroupActions.buildInvitation(groupId, System.currentTimeMillis());
        // Same group, but with bob set as the inviter, so erin's first join attempt depends on bob
        // still being a member.
        fromBob.inviteFromUin = bob.uid;

        // erin opens the invitation in her chat with alice and joins
        rule.logIn("13800000065");
        // After the log-in switch, the chat with dialog id alice is erin's chat with alice.
        Intent withAlice = new Intent(RuntimeEnvironment.getApplication(), MPChatActivity.class).putExtra("dialogId", alice);
        MPChatActivity erinsChat = Robolectric.buildActivity(MPChatActivity.class, withAlice).setup().get();
        // bob's: he leaves before she taps join
        ChatActions.getInstance().joinGroupInvitation(erinsChat, fromBob, alice);
        // The invitation screen is built while bob is still a member.
        Activity bobsInvitation = next(erinsChat);
        // Bob leaves between the screen opening and the join tap, so the tap must report that the
        // inviter has quit.
        bob.post(MPGroupChatRpc.DeleteAndLeaveGroupChatDialogReq.newBuilder().setGroupId(groupId).build());
        bobsInvitation.findViewById(R.id.btn_join_group_confirm).performClick();
        assertTrue(shown(next(bobsInvitation)).contains(LocaleTimeFormatter.getStringOrError("InviterHasQuit", R.string.InviterHasQuit)));
        // alice's, the owner's, joins at once
        ChatActions.getInstance().joinGroupInvitation(erinsChat, invitation, alice);
        Activity byInvitation = next(erinsChat);
        // The tip text is formatted with alice's display name as the inviter.
        assertTrue(shown(byInvitation).contains(byInvitation.getString(R.string.JoinGroupInvitationTips, "user0061")));
        View join = byInvitation.findViewById(R.id.btn_join_group_confirm);
        // The join button must be visible for an invitation from the owner, and the tap then adds
        // erin despite approval being on.
        assertTrue(join.isShown());
        join.performClick();
        TestServerRule.await("erin in the group", () -> members(detail(bob, groupId)).contains(erin.uid));
        // A successful join leads straight into the group's chat.
        assertEquals(MPChatActivity.class, next(byInvitation).getClass());

        // frank scans dave's code and waits for approval; then alice's code, and joins
        String davesCode = detail(dave, groupId).getQrcodeString();
        // Dave's code is fetched as dave before the app's user switches to frank.
        rule.logIn("13800000066");
        ScanCodeActivity davesScanner = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // The decoded text is passed directly as a QR Result with no raw bytes or points, together
        // with a blank 8 by 8 bitmap and a scale of 1.
        davesScanner.handleDecodeResult(new QrScanResult(new Result(davesCode, null, null, BarcodeFormat.QR_CODE)),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 1f);
        Activity byDavesCode = next(davesScanner);
        byDavesCode.findViewById(R.id.btn_join_group_confirm).performClick();
        // Joining by dave's code only produces the awaiting-approval notice, and the next line
        // confirms frank is not yet a member.
        assertTrue(shown(next(byDavesCode)).contains(LocaleTimeFormatter.getStringOrError("AdminOpenGroupAuthFlagTips", R.string.AdminOpenGroupAuthFlagTips)));
        assertFalse(members(detail(bob, groupId)).contains(frank.uid));
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        // Alice's link is scanned next; its screen must show the renamed title, and the tap adds
        // frank.
        scanner.handleDecodeResult(new QrScanResult(new Result(link, null, null, BarcodeFormat.QR_CODE)),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 1f);
        Activity byQrcode = next(scanner);
        assertTrue(shown(byQrcode).contains("Weekend trip"));
        byQrcode.findViewById(R.id.btn_join_group_confirm).performClick();
        TestServerRule.await("frank in the group", () -> members(detail(bob, groupId)).contains(frank.uid));
    }
}
