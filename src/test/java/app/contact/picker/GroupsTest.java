package app.contact.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mindmatrix.mp.R;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.proto.ACRpcStructure;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.ui.Cells.InputCell;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.view.GroupNameActivity;
import org.mp.dao.dialogs.view.GroupNoticeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.chat4.LocaleTimeFormatter;
import app.forward.MessageFactory;
import app.forward.MessageForwarder;
import app.select.SelectionHandlerFactory;
import server.TestServerRule;

/**
 * A group and its management through the app's pickers (SelectionHandlerFactory: new group, add
 * member, delete member), the group-name screen and the notice screen, as another member sees it;
 * then a message to the group over the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    /** The picker screen of one flow, as the group screens open it; it takes the picked uids. */
    private static SelectContactActivity pick(long dialogId, int action, Long... uids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class)
                .putExtra("dialogId", dialogId).putExtra("CONTACT_SELECT.KEY_ACTION", (byte) action);
        SelectContactActivity screen = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
        SelectionHandlerFactory.create(dialogId, action).returnSelected(screen, Arrays.asList(uids));
        return screen;
    }

    private static MPGroupChatRpc.GetGroupChatDialogDetailNewResp detail(TestServerRule.Peer member, long groupId) throws Exception {
        return MPGroupChatRpc.GetGroupChatDialogDetailNewResp.parseFrom(
                member.post(MPGroupChatRpc.GetGroupChatDialogDetailNewReq.newBuilder().setGroupId(groupId).build()));
    }

    private static Set<Long> members(MPGroupChatRpc.GetGroupChatDialogDetailNewResp detail) {
        Set<Long> uids = new HashSet<>();
        for (MPGroupChatRpc.GroupMember m : detail.getMembersList()) {
            uids.add(m.getMemberUid());
        }
        return uids;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGroupIsCreatedRenamedGivenANoticeItsMembersChangedAndMessaged() throws Exception {
        TestServerRule.Peer bob = rule.peer("13800000062");
        TestServerRule.Peer carol = rule.peer("13800000063");
        TestServerRule.Peer dave = rule.peer("13800000064");
        long alice = rule.logIn("13800000061");

        SelectContactActivity newGroup = pick(0, 1, bob.uid, carol.uid);
        TestServerRule.await("the group's chat", () -> shadowOf(newGroup).peekNextStartedActivity() != null);
        Intent chat = shadowOf(newGroup).getNextStartedActivity();
        assertEquals(MPChatActivity.class.getName(), chat.getComponent().getClassName());
        long groupId = chat.getLongExtra("dialogId", 0);
        assertEquals(new HashSet<>(Arrays.asList(alice, bob.uid, carol.uid)), members(detail(bob, groupId)));

        Intent rename = new Intent(RuntimeEnvironment.getApplication(), GroupNameActivity.class).putExtra("dialogId", groupId);
        GroupNameActivity nameScreen = Robolectric.buildActivity(GroupNameActivity.class, rename).setup().get();
        ((InputCell) nameScreen.findViewById(R.id.ic_simple_edittext)).getWrapEditText().setText("Weekend trip");
        shadowOf(nameScreen).clickMenuItem(R.id.toolbar_right_icon);
        TestServerRule.await("the new name", nameScreen::isFinishing);
        assertEquals("Weekend trip", detail(bob, groupId).getGroupTitle());

        Intent notices = new Intent(RuntimeEnvironment.getApplication(), GroupNoticeActivity.class).putExtra("dialogId", groupId);
        GroupNoticeActivity noticeScreen = Robolectric.buildActivity(GroupNoticeActivity.class, notices).setup().get();
        shadowOf(noticeScreen).clickMenuItem(R.id.toolbar_right_icon);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) noticeScreen.findViewById(R.id.et_groupnotice_edit_notice)).setText("Meet at nine");
        // the edit page's save button, the action view of its menu item
        shadowOf(noticeScreen).getOptionsMenu().findItem(R.id.toolbar_right_icon).getActionView()
                .findViewById(R.id.menu_custom_button).performClick();
        TestServerRule.await("the notice", noticeScreen::isFinishing);
        assertEquals("Meet at nine", detail(bob, groupId).getNotice());

        SelectContactActivity addMember = pick(groupId, 2, dave.uid);
        TestServerRule.await("the addition", addMember::isFinishing);
        assertTrue(members(detail(bob, groupId)).contains(dave.uid));

        SelectContactActivity deleteMember = pick(groupId, 10, carol.uid);
        Dialog confirm = ShadowDialog.getLatestDialog();
        findText(confirm.getWindow().getDecorView(), LocaleTimeFormatter.getStringOrError("OK", R.string.OK)).performClick();
        TestServerRule.await("the deletion", deleteMember::isFinishing);
        assertEquals(new HashSet<>(Arrays.asList(alice, bob.uid, dave.uid)), members(detail(bob, groupId)));

        // a message to the group over the socket reaches its new member
        TestServerRule.await("the socket", () -> ACClient.getInstance().isConnectionOk());
        MessageForwarder.getInstance().sendMessage(MessageFactory.createBasicMessage(groupId, "hello all",
                ACConversation.ACConversationType.GroupChat.getCode()));
        ACRpcStructure.DialogMessage message = dave.next(groupId, false);
        ACRpcStructure.AesKeyAndIV key = dave.dialogKey(groupId);
        assertEquals(alice, message.getSrcId());
        assertEquals("hello all", AESCryptor.decryptMsgText(message.getMsgPostContent(), key.getAesKey(), key.getAesIV()));
    }
}
