/*
 * Shows one user's profile, reached with a user id, group id, share id, group alias and an origin
 * code in the launching intent. onCreate reads the intent, takes the cached User from UserManager
 * (when the id is the signed-in uin) or from ContactsManager, and renders it at once. It then
 * fetches a fresh profile from the server and renders again. refreshView is the single render
 * path: names, avatar with a composited blurred header, and rows and buttons chosen by whether the
 * user is self, a friend, blocked or a stranger. Actions (remark, mute, chat, call, forward card,
 * block, unblock, add friend) change user or dialog state and then call refreshView or one of its
 * row updaters.
 */
package org.mp.dao.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import block.BlockApi;

import app.call.CallManager;

import app.chat2.GroupActions;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.messenger.FileLoader;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.mindmatrix.mp.R;

import app.contact.ContactEvent;
import app.contact.ContactException;

import app.user2.ContactsManager;

import app.data.DialogCache;
import app.data.UserManager;

import app.util.DisplayUtils;

import app.contact2.ContactUploader;
import app.contact2.FriendRpc;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Array;
import java.util.List;

import com.trello.rxlifecycle3.android.ActivityEvent;

import app.chat4.LocaleTimeFormatter;

import app.net.NetResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.core.BaseActivity;
import org.mp.business.event.UserEvent;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.CircleBorderImageView;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.StatusBarUtils;
import org.lanvizo.mpnet.MPMediaObject;
import org.lanvizo.mpnet.MPRpcStructure;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.ui.Cells.TextItemCell;

import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import ui.UserInfoBinding;

/**
 * The fields hold view references copied from the binding, values read from the launching intent,
 * and the user and dialog that every render reads.
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * These view fields are null until bindViews runs in onCreate, so no render method may run
     * before it.
     */
    private ImageView avatarBackground;
    private FrameLayout titleContainer;
    private CircleBorderImageView avatarView;
    private TextView aliasText;
    private TextView groupAliasText;
    private TextView nickNameText;
    private TextItemCell sourceCell;
    private TextItemCell remarkCell;
    private TextItemCell muteCell;
    private LinearLayout tagLayout;
    private LinearLayout strangerLayout;
    private TextView userNameText;
    private ImageView muteIcon;
    private TextView muteText;
    private Button blockButton;
    private Button addFriendButton;
    /**
     * Holds the same value 100 that openRemark passes as its request code and onActivityResult
     * compares against.
     */
    private final int requestCode = 100;
    /**
     * The values 1, 2 and 3 match the types getLabel maps to the group-alias, name and user-name
     * prefixes.
     */
    private final byte fromTypeGroupTag = 1;
    private final byte fromTypeName = 2;
    private final byte fromTypeUserName = 3;
    /**
     * Read from the "userId" extra, defaulting to 0. It is compared with the signed-in uin to
     * decide isSelf.
     */
    private long userId;
    private long shareId;
    private long groupId;
    /**
     * May be null when the intent has no "UserParams.GroupAlias" extra. updateNameViews treats
     * null and empty alike.
     */
    private String groupAlias;
    private boolean isSelf = false;
    /**
     * Defaults to 4 when the "from_where" extra is absent. getAddType maps 4 to 0, and
     * getSourceText maps it to an empty label.
     */
    private byte fromWhere;
    /**
     * Null when neither UserManager nor ContactsManager has the user. refreshView then renders
     * nothing until loadUserProfile supplies one.
     */
    private User user;
    /**
     * Reloaded from DialogCache on every refreshView. When it is null, the mute row shows the
     * unmuted state and toggleMute does nothing.
     */
    private LDialog dialog;
    /**
     * Set to true when the user is a friend or is blocked, and never set back to false.
     */
    private boolean inContacts;
    private UserInfoBinding binding;
    /**
     * Launches the friend-request screen from addFriend. Its result is delivered to onAddResult.
     */
    private ActivityResultLauncher resultLauncher;

    // True when all four corner pixels are fully transparent.
    private static boolean isTransparentEdges(Bitmap bitmap) {
        // A bitmap with no width or height has no corners to test, so it counts as not
        // transparent.
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // A pixel counts as transparent when its alpha, the top 8 bits of the ARGB int, is
            // zero. The mask test alone decides this.
            boolean left_top = bitmap.getPixel(0, 0) == 0 || (bitmap.getPixel(0, 0) & 0xFF000000) == 0;
            boolean right_top = bitmap.getPixel(bitmap.getWidth() - 1, 0) == 0
                    || (bitmap.getPixel(bitmap.getWidth() - 1, 0) & 0xFF000000) == 0;
            boolean left_bottom = bitmap.getPixel(0, bitmap.getHeight() - 1) == 0
                    || (bitmap.getPixel(0, bitmap.getHeight() - 1) & 0xFF000000) == 0;
            boolean right_bottom = bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1) == 0
                    || (bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1) & 0xFF000000) == 0;
            return left_top && right_top && left_bottom && right_bottom;
        }

        return false;
    }

    /**
     * Each click handler here only forwards to an action method. bindViews attaches them to the
     * views.
     */
    private void onFinishClick(View view) {
        this.finishActivity();
    }

    private void onRemarkClick(View view) {
        this.openRemark();
    }

    private void onMuteClick(View view) {
        this.toggleMute();
    }

    private void onChatClick(View view) {
        this.openChat();
    }

    private void onCallClick(View view) {
        this.startCall();
    }

    private void onForwardClick(View view) {
        this.forwardContact();
    }

    private void onBlockClick(View view) {
        this.onBlockAction();
    }

    private void onAddFriendClick(View view) {
        this.addFriend();
    }

    private void onAvatarClick(View view) {
        this.openAvatar();
    }

    /**
     * Receives the result of the friend-request screen that addFriend launches through
     * resultLauncher.
     */
    private void onAddResult(ActivityResult result) {
        // A toast appears only for RESULT_OK. Any other result is ignored.
        if (result.getResultCode() == RESULT_OK) {
            Toast.makeText(this, LocaleTimeFormatter.getStringRes(R.string.already_sent), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies binding fields into the named fields and attaches click listeners. The field muteCell
     * holds binding.sendContactCardCell, the same view the forward click uses, while the mute
     * click goes to notificationContainer.
     */
    private void bindViews() {
        this.avatarBackground = this.binding.backgroundImage;
        this.titleContainer = this.binding.backFrame;
        this.avatarView = this.binding.avatarImage;
        this.aliasText = this.binding.nameText;
        this.groupAliasText = this.binding.groupAliasText;
        this.nickNameText = this.binding.nicknameText;
        this.sourceCell = this.binding.fromCell;
        this.remarkCell = this.binding.setRemarksCell;
        this.muteCell = this.binding.sendContactCardCell;
        this.tagLayout = this.binding.blockAndMemberContainer;
        this.strangerLayout = this.binding.sendContainer;
        this.userNameText = this.binding.userNameText;
        this.muteIcon = this.binding.doNotDisturbImage;
        this.muteText = this.binding.doNotDisturbText;
        this.blockButton = this.binding.blockUserButton;
        this.addFriendButton = this.binding.addButton;
        // The listeners call methods that read the fields assigned above, so the assignments come
        // first.
        this.binding.backImage.setOnClickListener(view -> this.onFinishClick(view));
        this.binding.setRemarksCell.setOnClickListener(view -> this.onRemarkClick(view));
        this.binding.notificationContainer.setOnClickListener(view -> this.onMuteClick(view));
        this.binding.sendMsgContainer.setOnClickListener(view -> this.onChatClick(view));
        this.binding.phoneContainer.setOnClickListener(view -> this.onCallClick(view));
        this.binding.sendContactCardCell.setOnClickListener(view -> this.onForwardClick(view));
        this.binding.blockUserButton.setOnClickListener(view -> this.onBlockClick(view));
        this.binding.addButton.setOnClickListener(view -> this.onAddFriendClick(view));
        this.binding.avatarImage.setOnClickListener(view -> this.onAvatarClick(view));
    }

    /**
     * Registers this activity on the default EventBus for handleEvent, and creates the result
     * launcher. The launcher must be registered during onCreate, before the activity is started.
     */
    private void setupResultLauncher() {
        // The isRegistered check keeps a second call from registering this subscriber twice.
        // onDestroy makes the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> this.onAddResult(result));
    }

    /**
     * Lets the anonymous callbacks below reach the private refreshView.
     */
    static void refreshViewOf(UserInfoActivity activity) {
        activity.refreshView();
    }

    /**
     * Builds the header background at the source's size. It fills the canvas with white, draws a
     * blurred copy and an unblurred copy with paints carrying vertical gradients, then draws a
     * full-size rectangle whose gradient runs from transparent to white toward the bottom. The
     * caller keeps ownership of source, which is never recycled here.
     */
    private void blurAvatar(Bitmap source) {
        try {
            int width = source.getWidth();
            int height = source.getHeight();
            // createBitmap(source) may return source itself. That is why the recycle below is
            // guarded by copy != source.
            Bitmap copy = Bitmap.createBitmap(source);
            // With radius 25, fastBlur always returns a new bitmap, so recycling blurred below
            // cannot touch source.
            Bitmap blurred = this.blurBitmap(source, 25);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // -1 is the ARGB int 0xFFFFFFFF, opaque white, so any area no later draw covers stays
            // white.
            canvas.drawColor(-1);
            Paint blurPaint = new Paint(1);
            blurPaint.setFilterBitmap(true);
            Shader.TileMode mode = Shader.TileMode.CLAMP;
            // For height 200, the gradient ends at y=160. It is opaque white down to 0.6 of that
            // (y=96), fades to transparent at y=160, and CLAMP keeps it transparent below.
            LinearGradient blurGradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) height * 0.8F, new int[]{-1, -1, 0}, new float[]{0.0F, 0.6F, 1.0F}, mode);
            blurPaint.setShader(blurGradient);
            canvas.drawBitmap(blurred, 0.0F, 0.0F, blurPaint);
            Paint copyPaint = new Paint(1);
            copyPaint.setFilterBitmap(true);
            float heightF = (float) height;
            // For height 200, this gradient ends at y=90. It is white down to y=27 and transparent
            // from y=90 on.
            LinearGradient copyGradient = new LinearGradient(0.0F, 0.0F, 0.0F, heightF * 0.45F, new int[]{-1, -1, 0}, new float[]{0.0F, 0.3F, 1.0F}, mode);
            copyPaint.setShader(copyGradient);
            canvas.drawBitmap(copy, 0.0F, 0.0F, copyPaint);
            Paint fadePaint = new Paint(1);
            // For height 200, the rectangle is transparent above y=100 and fades to opaque white
            // by y=170 (100 + 0.7 × 100). It stays white down to y=200.
            LinearGradient fadeGradient = new LinearGradient(0.0F, heightF * 0.5F, 0.0F, heightF, new int[]{0, -1, -1}, new float[]{0.0F, 0.7F, 1.0F}, mode);
            fadePaint.setShader(fadeGradient);
            canvas.drawRect(0.0F, 0.0F, (float) width, heightF, fadePaint);
            // The result bitmap stays in use by the view. Only the temporary copies are recycled
            // afterwards.
            this.avatarBackground.setImageBitmap(result);
            if (copy != source) {
                copy.recycle();
            }

            blurred.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap fallback = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fallback);
            canvas.drawColor(Color.parseColor("#00C853"));

            // If even setting the fallback image throws, the same green is applied as the view's
            // background color.
            try {
                this.avatarBackground.setImageBitmap(fallback);
            } catch (Exception e2) {
                e2.printStackTrace();
                this.avatarBackground.setBackgroundColor(Color.parseColor("#00C853"));
            }
        }
    }

    /**
     * A thin wrapper, so the blur method can be swapped without touching blurAvatar.
     */
    private Bitmap blurBitmap(Bitmap source, int radius) {
        return this.fastBlur(source, radius);
    }

    /**
     * Returns a new bitmap of the same size with opaque green under the source, so pixels that
     * were transparent become green. The source is not modified.
     */
    private Bitmap drawOnGreenBackground(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.parseColor("#00C853"));
        canvas.drawBitmap(source, 0.0F, 0.0F, null);
        return result;
    }

    // Stack blur over the RGB channels of a mutable copy; the alpha channel is kept.
    private Bitmap fastBlur(Bitmap source, int radius) {
        // For a radius below 1, the caller gets source itself, not a copy. Anyone who recycles the
        // result must allow for this.
        if (radius < 1) {
            return source;
        } else {
            // The mutable copy lets setPixels write the result back at the end, and leaves source
            // untouched.
            Bitmap bitmap = source.copy(source.getConfig(), true);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int size = width * height;
            int[] pixels = new int[size];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pass runs horizontally into the red, green and blue arrays, then vertically from
            // those arrays back into pixels. Each output is a triangle-weighted average over
            // 2·radius+1 neighbours.
            int widthMax = width - 1;
            int heightMax = height - 1;
            int diameter = radius + radius;
            int div = diameter + 1;
            int[] red = new int[size];
            int[] green = new int[size];
            int[] blue = new int[size];
            // Reused in both passes. In the row pass it holds the clamped column of the incoming
            // pixel, filled on the first row. In the column pass it holds the clamped row offset,
            // filled on the first column.
            int[] minIndex = new int[Math.max(width, height)];
            // divSum is radius+1, and its square equals the sum of all weights. For radius 25:
            // divSum 26, square 676, and the table has 676 × 256 = 173056 entries, above the
            // largest possible weighted sum of 255 × 676 = 172380.
            int divSum = diameter + 2 >> 1;
            int divSumSquared = divSum * divSum;
            int divTableSize = divSumSquared * 256;
            int[] divTable = new int[divTableSize];

            // Precomputes weighted sum / total weight. For radius 25, a sum of 13520 maps to 20.
            for (int i = 0; i < divTableSize; ++i) {
                divTable[i] = i / divSumSquared;
            }

            // A circular buffer of div RGB entries holding the current window. stackPointer marks
            // its centre.
            int[][] stack = (int[][]) Array.newInstance(int.class, div, 3);
            int radiusPlusOne = radius + 1;
            int index = 0;
            int rowOffset = 0;

            for (int y = 0; y < height; ++y) {
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;

                // Taps left of column 0 reuse pixel 0 through max(i,0), and min(widthMax, …) also
                // clamps images narrower than the radius.
                for (int i = -radius; i <= radius; ++i) {
                    int pixel = pixels[index + Math.min(widthMax, Math.max(i, 0))];
                    int[] entry = stack[i + radius];
                    entry[0] = (pixel & 0xFF0000) >> 16;
                    entry[1] = (pixel & 0xFF00) >> 8;
                    entry[2] = pixel & 0xFF;
                    // Weights rise toward the centre. For radius 2 they are 1,2,3,2,1, summing to
                    // 9 = 3², the value divTable divides by.
                    int weight = radiusPlusOne - Math.abs(i);
                    redSum += entry[0] * weight;
                    greenSum += entry[1] * weight;
                    blueSum += entry[2] * weight;
                    // outSum collects the left half including the centre, and inSum the right
                    // half. Sliding the window moves entries between these two running sums.
                    if (i > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }
                }

                int stackPointer = radius;

                for (int x = 0; x < width; ++x) {
                    // The average is written before the window slides, so it belongs to the
                    // current x.
                    red[index] = divTable[redSum];
                    green[index] = divTable[greenSum];
                    blue[index] = divTable[blueSum];
                    // Removing outSum shifts the triangle one step right. The incoming pixel is
                    // then added to inSum, and inSum is added to the total.
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    // The oldest entry, radius slots behind the centre, leaves the window. Its
                    // slot is overwritten with the incoming pixel.
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    // The incoming column depends only on x, so it is computed once on the first
                    // row and reused for every row.
                    if (y == 0) {
                        minIndex[x] = Math.min(x + radius + 1, widthMax);
                    }

                    // The incoming pixel sits at x+radius+1, clamped to the last column. Near the
                    // right edge, the last pixel is repeated.
                    int pixel = pixels[rowOffset + minIndex[x]];
                    entry[0] = (pixel & 0xFF0000) >> 16;
                    entry[1] = (pixel & 0xFF00) >> 8;
                    entry[2] = pixel & 0xFF;
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    // The entry that becomes the new centre moves from the incoming half to the
                    // outgoing half.
                    stackPointer = (stackPointer + 1) % div;
                    entry = stack[stackPointer % div];
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                    redInSum -= entry[0];
                    greenInSum -= entry[1];
                    blueInSum -= entry[2];
                    ++index;
                }

                rowOffset += width;
            }

            // The column pass reads the row-pass averages, not the original pixels.
            for (int x = 0; x < width; ++x) {
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int redOutSum = 0;
                int greenOutSum = 0;
                int blueOutSum = 0;
                int redInSum = 0;
                int greenInSum = 0;
                int blueInSum = 0;
                // yOffset starts radius rows above row 0. max(0, yOffset) makes those taps read
                // row 0.
                int yOffset = -radius * width;

                for (int i = -radius; i <= radius; ++i) {
                    int offset = Math.max(0, yOffset) + x;
                    int[] entry = stack[i + radius];
                    entry[0] = red[offset];
                    entry[1] = green[offset];
                    entry[2] = blue[offset];
                    int weight = radiusPlusOne - Math.abs(i);
                    redSum += red[offset] * weight;
                    greenSum += green[offset] * weight;
                    blueSum += blue[offset] * weight;
                    if (i > 0) {
                        redInSum += entry[0];
                        greenInSum += entry[1];
                        blueInSum += entry[2];
                    } else {
                        redOutSum += entry[0];
                        greenOutSum += entry[1];
                        blueOutSum += entry[2];
                    }

                    // Advancing only while i < heightMax makes the tap at i read row min(max(i,0),
                    // heightMax), so short images repeat their last row.
                    if (i < heightMax) {
                        yOffset += width;
                    }
                }

                int stackPointer = radius;
                int position = x;

                for (int y = 0; y < height; ++y) {
                    // The original alpha byte is kept. Only the RGB bytes are replaced by the
                    // blurred values.
                    pixels[position] = pixels[position] & 0xFF000000 | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                    redSum -= redOutSum;
                    greenSum -= greenOutSum;
                    blueSum -= blueOutSum;
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    redOutSum -= entry[0];
                    greenOutSum -= entry[1];
                    blueOutSum -= entry[2];
                    if (x == 0) {
                        // Unlike the row pass, this stores a pixel-array offset, the clamped row
                        // times width. Adding x gives the incoming index.
                        minIndex[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                    }

                    int offset = minIndex[y] + x;
                    entry[0] = red[offset];
                    entry[1] = green[offset];
                    entry[2] = blue[offset];
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                    redSum += redInSum;
                    greenSum += greenInSum;
                    blueSum += blueInSum;
                    stackPointer = (stackPointer + 1) % div;
                    entry = stack[stackPointer];
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                    redInSum -= entry[0];
                    greenInSum -= entry[1];
                    blueInSum -= entry[2];
                    position += width;
                }
            }

            // The results are written into the mutable copy, so the returned bitmap is new and
            // source is unchanged.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }
    }

    // Maps the screen the user came from to an add type, unless the user already carries one.
    private int getAddType() {
        // The mapping is from 2 to 1, 5 to 2, 6 to 3, 3 to 4, and 7 to 6. Any other value,
        // including the default 4, maps to 0.
        byte from = this.fromWhere;
        int type;
        if (from == 2) {
            type = 1;
        } else if (from != 5) {
            if (from == 6) {
                type = 3;
            } else if (from == 3) {
                type = 4;
            } else if (from == 7) {
                type = 6;
            } else {
                type = 0;
            }
        } else {
            type = 2;
        }

        // A stored positive addType wins. For example, fromWhere 5 with addType 0 gives 2, while
        // addType 3 gives 3 whatever fromWhere is. Requires user to be non-null.
        int addType = this.user.addType;
        return addType > 0 ? addType : type;
    }

    /**
     * A positive addType on the user picks the label from ContactUploader. Otherwise fromWhere 2,
     * 3, 5, 6 and 7 pick a fixed string, and any other value gives "", which makes updateSourceRow
     * hide the row.
     */
    private String getSourceText() {
        int type = this.user.addType;
        if (type > 0) {
            return ContactUploader.getSourceLabel(type);
        } else {
            type = this.fromWhere;
            if (type != 2) {
                if (type != 3) {
                    if (type != 5) {
                        if (type != 6) {
                            return type != 7 ? "" : LocaleTimeFormatter.getStringRes(R.string.fromAddressBook);
                        } else {
                            return LocaleTimeFormatter.getStringRes(R.string.fromCard);
                        }
                    } else {
                        return LocaleTimeFormatter.getStringRes(R.string.fromQrcode);
                    }
                } else {
                    return LocaleTimeFormatter.getStringRes(R.string.fromSearch);
                }
            } else {
                return LocaleTimeFormatter.getStringRes(R.string.formGroup);
            }
        }
    }

    /**
     * Returns a localized prefix ending in a full-width colon for types 1–3, and "" for any other
     * type.
     */
    private String getLabel(byte type) {
        if (1 == type) {
            return LocaleTimeFormatter.getStringOrError("GroupAlias", R.string.GroupAlias) + "：";
        } else if (2 == type) {
            return LocaleTimeFormatter.getStringOrError("Name", R.string.Name) + "：";
        } else {
            return 3 == type ? LocaleTimeFormatter.getStringOrError("UserName", R.string.UserName) + "：" : "";
        }
    }

    /**
     * Scales to width 200 and keeps the aspect ratio by multiplying before the integer division.
     * For example, 400×600 becomes 200×300, and 300×100 becomes 200×66.
     */
    private Bitmap scaleBitmap(Bitmap source) {
        return Bitmap.createScaledBitmap(source, 200, source.getHeight() * 200 / source.getWidth(), true);
    }

    /**
     * Shows the avatar only from a file FileLoader already has. A user with a URL whose file is
     * missing gets the default icon and a green header, the same as a user with no URL.
     */
    private void loadAvatar() {
        User current = this.user;
        if (current != null && !TextUtils.isEmpty(current.smallAvatarUrl)) {
            if (FileLoader.getInstance().isAvatarExist(this.user.smallAvatarUrl)) {
                Glide.with(this)
                        .load(FileLoader.getInstance().getAvatarPath(this.user.smallAvatarUrl))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                UserInfoActivity.getAvatarView(UserInfoActivity.this).setImageBitmap(resource);
                                // Images with transparent corners are drawn onto green first, so
                                // the blurred header built from them has no see-through areas.
                                if (UserInfoActivity.isTransparentEdges(UserInfoActivity.this, resource)) {
                                    Bitmap onGreen = UserInfoActivity.blurAvatarBitmap(UserInfoActivity.this, resource);
                                    Bitmap scaled = UserInfoActivity.scaleAvatar(UserInfoActivity.this, onGreen);
                                    // createScaledBitmap can return its input when the size
                                    // already matches. The intermediate is recycled only when
                                    // scaling made a new bitmap.
                                    if (scaled != onGreen) {
                                        onGreen.recycle();
                                    }
                                    UserInfoActivity.applyBlurredAvatar(UserInfoActivity.this, scaled);
                                } else {
                                    Bitmap scaled = UserInfoActivity.scaleAvatar(UserInfoActivity.this, resource);
                                    UserInfoActivity.applyBlurredAvatar(UserInfoActivity.this, scaled);
                                }
                            }
                        });
            } else {
                // A 200×200 solid green placeholder goes through the same compositing path as a
                // real avatar.
                this.avatarView.setImageResource(R.drawable.default_user_icon);
                Bitmap placeholder = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(placeholder);
                canvas.drawColor(Color.parseColor("#00C853"));
                this.blurAvatar(placeholder);
            }

        } else {
            this.avatarView.setImageResource(R.drawable.default_user_icon);
            Bitmap placeholder = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(placeholder);
            canvas.drawColor(Color.parseColor("#00C853"));
            this.blurAvatar(placeholder);
        }
    }

    private void refreshView() {
        // The dialog is loaded before the null check on user, so updateMuteRow always sees the
        // current dialog. isSelf and inContacts are only ever set to true, never reset.
        this.dialog = DialogCache.getInstance().loadTempDialog(this.userId);
        if (UserManager.getInstance().getUin() == this.userId) {
            this.isSelf = true;
        }

        // Without a user there is nothing to render. loadUserProfile sets a user and calls back
        // into this method once the server answers.
        if (this.user == null) {
            return;
        }

        if (ContactsManager.getInstance().isFriend(this.userId)
                || ContactsManager.getInstance().isBlocked(this.userId)) {
            this.inContacts = true;
        }

        this.updateNameViews();
        this.loadAvatar();
        // For the signed-in user, all relationship rows are hidden. The block and add buttons are
        // left as they are.
        if (this.isSelf) {
            this.remarkCell.setVisibility(View.GONE);
            this.tagLayout.setVisibility(View.GONE);
            this.strangerLayout.setVisibility(View.GONE);
            this.sourceCell.setVisibility(View.GONE);
            this.muteCell.setVisibility(View.GONE);
        } else {
            // updateBlockButtons runs last because it sets the visibility of remarkCell and
            // muteCell again, overriding earlier choices.
            this.updateMuteRow();
            this.updateSourceRow();
            this.updateRemarkRow();
            this.updateStrangerRow();
            this.updateBlockButtons();
        }
    }

    /**
     * A missing intent leaves every id at 0, and the user is then looked up with id 0.
     */
    private void readIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            this.userId = intent.getLongExtra("userId", 0L);
            this.groupId = intent.getLongExtra("groupID", 0L);
            this.shareId = intent.getLongExtra("shareId", 0L);
            this.groupAlias = intent.getStringExtra("UserParams.GroupAlias");
            this.fromWhere = intent.getByteExtra("from_where", (byte) 4);
        }

        // isSelf must be known here, because it decides which manager supplies the user.
        if (UserManager.getInstance().getUin() == this.userId) {
            this.isSelf = true;
        }

        if (this.isSelf) {
            this.user = UserManager.getInstance().getUserInfo();
        } else {
            this.user = ContactsManager.getInstance().getUser(this.userId);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void handleEvent(UserEvent event) {
        // Only EVENT_UPDATE_INFO triggers a profile reload. Delivery happens on the main thread
        // because the reload touches views.
        if (event.getActionType() == UserEvent.EVENT_UPDATE_INFO) {
            this.loadUserProfile();
        }
    }

    /**
     * Fetches the profile for userId and applies it on the main thread. A response code other than
     * 0, a null list or an empty list leaves the screen as it is.
     */
    private void loadUserProfile() {
        BlockApi.getUserProfiles(this.userId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) {
                        // The result is dropped when the activity is finishing, because applying
                        // it would update views of a closing screen.
                        if (!UserInfoActivity.this.isFinishing()) {
                            if (response.code == 0) {
                                MPUserRpc.GetUserProfilesByUidsResp profiles =
                                        (MPUserRpc.GetUserProfilesByUidsResp) response.data;
                                List<MPRpcStructure.User> userList = profiles.getUserList();
                                if (userList != null) {
                                    if (!userList.isEmpty()) {
                                        // Only the first entry is used, since the request is for a
                                        // single id.
                                        MPRpcStructure.User rpcUser = userList.get(0);
                                        User contact =
                                                ContactsManager.getInstance().getUser(rpcUser.getUid());
                                        // A known contact is updated in place, then saved through
                                        // ContactsManager and DialogCache. An unknown user is kept
                                        // only in this activity.
                                        if (contact != null) {
                                            UserInfoActivity.copyRpcUserTo(UserInfoActivity.this, contact, rpcUser);
                                            ContactsManager.getInstance().updateUser(contact);
                                            DialogCache.getInstance().cacheUserFromContact(contact);
                                            UserInfoActivity.setUser(UserInfoActivity.this, contact);
                                        } else {
                                            contact = new User();
                                            UserInfoActivity.copyRpcUserTo(UserInfoActivity.this, contact, rpcUser);
                                            UserInfoActivity.setUser(UserInfoActivity.this, contact);
                                        }

                                        // copyRpcUser does not set addType, allowStrangerMsg or
                                        // addMeByVerify. They come only from the first add-type
                                        // entry, and are left unchanged when the list is empty.
                                        if (!profiles.getAddTypeList().isEmpty()) {
                                            UserInfoActivity.getUser(UserInfoActivity.this).addType =
                                                    profiles.getAddTypeList()
                                                            .get(0).getType();
                                            UserInfoActivity.getUser(UserInfoActivity.this).allowStrangerMsg =
                                                    profiles.getAddTypeList()
                                                            .get(0).getAllowStrangerMsg();
                                            UserInfoActivity.getUser(UserInfoActivity.this).addMeByVerify =
                                                    profiles.getAddTypeList()
                                                            .get(0).getAddMeByVerify();
                                        }

                                        UserInfoActivity.refreshViewOf(UserInfoActivity.this);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses the value DisplayUtils.getNavigationBarHeight returns as the top margin of the title
     * container. setLayoutParams re-applies the changed params.
     */
    private void adjustTitleMargin() {
        int topMargin = DisplayUtils.getNavigationBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.titleContainer.getLayoutParams();
        layoutParams.topMargin = topMargin;
        this.titleContainer.setLayoutParams(layoutParams);
    }

    /**
     * Picks the title by priority: remark alias, then group alias, then nickname. For alias "A"
     * and group alias "G", the title is A, the group line reads the label followed by G, and the
     * name line shows the nickname. Views a branch does not touch keep what an earlier call left.
     */
    private void updateNameViews() {
        if (!TextUtils.isEmpty(this.user.alias)) {
            this.aliasText.setText(this.user.alias);
            if (!TextUtils.isEmpty(this.groupAlias)) {
                // In this branch the @userName line is set only when there is no group alias.
                this.groupAliasText.setText(this.getLabel((byte) 1) + this.groupAlias);
                this.groupAliasText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(this.user.userName)) {
                this.userNameText.setText("@" + this.user.userName);
            }

            this.nickNameText.setText(this.getLabel((byte) 2) + this.user.nickName);
            this.nickNameText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(this.groupAlias)) {
            this.aliasText.setText(this.groupAlias);
            this.groupAliasText.setVisibility(View.GONE);
            this.nickNameText.setText(this.getLabel((byte) 2) + this.user.nickName);
            this.nickNameText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.user.userName)) {
                this.userNameText.setText("@" + this.user.userName);
            }
        } else if (!TextUtils.isEmpty(this.user.userName)) {
            this.userNameText.setText("@" + this.user.userName);
            this.aliasText.setText(this.user.nickName);
            this.nickNameText.setVisibility(View.GONE);
        } else {
            this.aliasText.setText(this.user.nickName);
            this.nickNameText.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the source row when getSourceText yields an empty label.
     */
    private void updateSourceRow() {
        String source = this.getSourceText();
        if (TextUtils.isEmpty(source)) {
            this.sourceCell.setVisibility(View.GONE);
        } else {
            this.sourceCell.setVisibility(View.VISIBLE);
            this.sourceCell.setTextValueText(source);
        }

    }

    /**
     * Takes an optional override. refreshView passes none, while onActivityResult passes the saved
     * alias. An empty or missing override falls back to the user's alias and then to "".
     */
    private void updateRemarkRow(String... remarks) {
        // The null check lets this method be called safely before bindViews has set remarkCell.
        if (this.remarkCell != null) {
            String remark;
            if (remarks != null && remarks.length > 0 && !TextUtils.isEmpty(remarks[0])) {
                remark = remarks[0];
            } else {
                User current = this.user;
                if (current != null && !TextUtils.isEmpty(current.alias)) {
                    remark = this.user.alias;
                } else {
                    remark = "";
                }
            }

            this.remarkCell.setTextValueText(remark);
        }
    }

    /**
     * A missing dialog counts as not muted. When muted, the row shows the closed icon and the
     * option to unset do-not-disturb.
     */
    private void updateMuteRow() {
        LDialog current = this.dialog;
        boolean muted;
        if (current != null && current.muteFlag) {
            muted = true;
        } else {
            muted = false;
        }

        this.muteIcon.setImageDrawable(ContextCompat.getDrawable(this,
                muted ? R.drawable.icon_notification_close : R.drawable.icon_notification_open));
        this.muteText.setText(LocaleTimeFormatter
                .getStringRes(muted ? R.string.UnsetDoNotDisturb : R.string.SetDoNotDisturb));
    }

    /**
     * A friend who is not blocked always gets the stranger section. Anyone else gets it only when
     * allowStrangerMsg is set on the user.
     */
    private void updateStrangerRow() {
        if (this.isSelf) {
            this.strangerLayout.setVisibility(View.GONE);
        } else if (ContactsManager.getInstance().isFriend(this.userId)
                && !ContactsManager.getInstance().isBlocked(this.userId)) {
            this.strangerLayout.setVisibility(View.VISIBLE);
        } else {
            if (this.user.allowStrangerMsg) {
                this.strangerLayout.setVisibility(View.VISIBLE);
            } else {
                this.strangerLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Handles three states. A friend hides both buttons, a blocked user shows the block button
     * with unblock text, and a stranger shows both buttons but hides the remark and mute rows. The
     * friend check runs first, so a user who is both friend and blocked gets the friend layout.
     */
    private void updateBlockButtons() {
        if (ContactsManager.getInstance().isFriend(this.userId)) {
            this.blockButton.setVisibility(View.GONE);
            this.blockButton.setText(LocaleTimeFormatter.getStringRes(R.string.BlockUser));
            this.addFriendButton.setVisibility(View.GONE);
            this.remarkCell.setVisibility(View.VISIBLE);
            this.muteCell.setVisibility(View.VISIBLE);
        } else if (ContactsManager.getInstance().isBlocked(this.userId)) {
            this.blockButton.setText(LocaleTimeFormatter.getStringRes(R.string.UnblockUser));
            this.blockButton.setVisibility(View.VISIBLE);
            this.blockButton.setVisibility(View.VISIBLE);
            this.addFriendButton.setVisibility(View.GONE);
            this.remarkCell.setVisibility(View.VISIBLE);
            this.muteCell.setVisibility(View.VISIBLE);
        } else {
            this.blockButton.setVisibility(View.VISIBLE);
            this.addFriendButton.setVisibility(View.VISIBLE);
            this.remarkCell.setVisibility(View.GONE);
            this.muteCell.setVisibility(View.GONE);
        }

    }

    /**
     * When the user is not blocked, this only opens the confirmation dialog. When blocked, it
     * calls BlockApi.unblock and treats a result of 0 as success.
     */
    protected void blockUser(final boolean skipRefresh) {
        if (!ContactsManager.getInstance().isBlocked(this.userId)) {
            this.showBlockConfirm(this);
        } else {
            BlockApi.unblock(this.userId).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer result) {
                            UserInfoActivity.this.hideLoading();
                            if (result.intValue() == 0) {
                                UserInfoActivity.getBlockButton(UserInfoActivity.this)
                                        .setText(LocaleTimeFormatter.getStringOrError("BlockUser",
                                                R.string.BlockUser));
                                // After a successful unblock, the cached dialog for this user is
                                // reloaded and DialogCache is asked to fetch its details before
                                // the view refreshes.
                                LDialog tempDialog = DialogCache.getInstance().loadTempDialog(UserInfoActivity.getUserId(UserInfoActivity.this));
                                DialogCache.getInstance().fetchDialogDetail(tempDialog);
                                UserInfoActivity.refreshViewOf(UserInfoActivity.this);
                                Toast.makeText(UserInfoActivity.this,
                                        LocaleTimeFormatter.getStringRes(R.string.hasBeenRemoved),
                                        Toast.LENGTH_SHORT).show();
                                // refreshView has already run once above. A false skipRefresh
                                // makes it run a second time.
                                if (skipRefresh) {
                                    return;
                                }

                                UserInfoActivity.refreshViewOf(UserInfoActivity.this);
                            } else {
                                UserInfoActivity.this.showToast(LocaleTimeFormatter.getStringOrError("UnblockFail",
                                        R.string.UnblockFail));
                            }

                        }
                    });
        }
    }

    /**
     * Called from the confirmation dialog through doBlockUser. It runs BlockApi.block with the
     * current user, then sets the button text and refreshes on result 0, or shows a failure toast
     * otherwise.
     */
    private void unblockUser() {
        // The loading indicator shown here is hidden first thing in the callback, whatever the
        // result.
        this.showLoading();
        BlockApi.block(this.userId, this.user).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        UserInfoActivity.this.hideLoading();
                        if (result.intValue() == 0) {
                            UserInfoActivity.getBlockButton(UserInfoActivity.this)
                                    .setText(LocaleTimeFormatter.getStringOrError("UnblockUser",
                                            R.string.UnblockUser));
                            UserInfoActivity.refreshViewOf(UserInfoActivity.this);
                        } else {
                            UserInfoActivity.this.showToast(LocaleTimeFormatter.getStringOrError("BlockFail",
                                    R.string.BlockFail));
                        }

                    }
                });
    }

    /**
     * When the user requires verification and apply is not 2, the request screen opens. Otherwise
     * the friend is added directly through ContactsManager, with empty strings for the two text
     * arguments.
     */
    protected void addFriend() {
        final int addType = this.getAddType();
        User current = this.user;
        if (current.apply != 2 && current.addMeByVerify) {
            Intent intent = new Intent(this, RequestAddFriends.class);
            intent.putExtra("userId", this.userId);
            intent.putExtra("shareId", this.shareId);
            intent.putExtra("groupID", this.groupId);
            // This extra carries the computed int add type, not the byte fromWhere this screen
            // received.
            intent.putExtra("from_where", this.getAddType());
            this.resultLauncher.launch(intent);
        } else {
            this.showLoading();
            ContactsManager.getInstance()
                    .loadContactPage(this.userId, addType, "", "", this.shareId, this.groupId)
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<User>() {
                        @Override
                        public void accept(User addedUser) {
                            // refreshUserFromAdd hides the loading indicator that was shown before
                            // the request.
                            UserInfoActivity.refreshUserFromAdd(UserInfoActivity.this, addedUser);
                            Toast.makeText(UserInfoActivity.this,
                                    LocaleTimeFormatter.getStringRes(R.string.FriendAdded),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) {
                            FriendRpc.showAddFriendError(UserInfoActivity.this, (ContactException) error);
                        }
                    });
        }

    }

    /**
     * These static helpers give anonymous callbacks access to private members, and each forwards
     * to one field or method. Go by the bodies: doBlockUser runs unblockUser, which calls
     * BlockApi.block, and blurAvatarBitmap only draws onto green.
     */
    static Button getBlockButton(UserInfoActivity activity) {
        return activity.blockButton;
    }

    static long getUserId(UserInfoActivity activity) {
        return activity.userId;
    }

    static void doBlockUser(UserInfoActivity activity) {
        activity.unblockUser();
    }

    static CircleBorderImageView getAvatarView(UserInfoActivity activity) {
        return activity.avatarView;
    }

    static boolean isTransparentEdges(UserInfoActivity activity, Bitmap bitmap) {
        return isTransparentEdges(bitmap);
    }

    static void copyRpcUserTo(UserInfoActivity activity, User target, MPRpcStructure.User source) {
        activity.copyRpcUser(target, source);
    }

    static void setUser(UserInfoActivity activity, User user) {
        activity.user = user;
    }

    static void refreshUserFromAdd(UserInfoActivity activity, User user) {
        activity.refreshUser(user);
    }

    static User getUser(UserInfoActivity activity) {
        return activity.user;
    }

    static void applyBlurredAvatar(UserInfoActivity activity, Bitmap bitmap) {
        activity.blurAvatar(bitmap);
    }

    static Bitmap blurAvatarBitmap(UserInfoActivity activity, Bitmap bitmap) {
        return activity.drawOnGreenBackground(bitmap);
    }

    static Bitmap scaleAvatar(UserInfoActivity activity, Bitmap bitmap) {
        return activity.scaleBitmap(bitmap);
    }

    /**
     * Copies the server profile fields onto a local User, narrowing contactStatus and gender to
     * bytes. addType, allowStrangerMsg, addMeByVerify and apply are not touched here.
     */
    private void copyRpcUser(User target, MPRpcStructure.User source) {
        target.nickName = source.getNickName();
        target.phone = source.getPhone();
        target.langCode = source.getLangCode();
        target.smallAvatarUrl = source.getSmallAvatarUrl();
        target.originalAvatarUrl = source.getOriginalAvatarUrl();
        target.contactStatus = (byte) source.getContactStatus();
        target.alias = source.getAlias();
        target.email = source.getEmail();
        target.gender = (byte) source.getGender();
        target.qrcodeString = source.getQrcodeString();
        target.userName = source.getUserName();
        target.hasWallet = source.getHasWallet();
        target.ucd = source.getUcd();
        target.googleAuth = source.getGoogleAuth();
        target.uin = source.getUid();
    }

    /**
     * Moves local state onto the user returned by a direct add, then renders it. getAddType reads
     * this.user, so it must run before the replacement below.
     */
    private void refreshUser(User addedUser) {
        addedUser.allowStrangerMsg = this.user.allowStrangerMsg;
        User current = this.user;
        // When the current addType is zero or more, getAddType's value replaces the one on
        // addedUser. A negative value leaves addedUser's own addType in place.
        if (current.addType >= 0) {
            addedUser.addType = this.getAddType();
        }

        this.user = addedUser;
        this.hideLoading();
        // Posts ContactEvent with EventType.ContactsLoaded through postError before re-rendering.
        ContactEvent.postError(ContactEvent.EventType.ContactsLoaded);
        this.refreshView();
    }

    /**
     * Both buttons dismiss the dialog. Only confirm goes on to the block request.
     */
    private void showBlockConfirm(final BaseActivity activity) {
        activity.showConfirmDialog(LocaleTimeFormatter.getStringRes(R.string.Tips),
                LocaleTimeFormatter.getStringRes(R.string.ConfirmAddingToTheBlocklist),
                LocaleTimeFormatter.getStringRes(R.string.OK),
                LocaleTimeFormatter.getStringRes(R.string.Cancel),
                new ConfirmDialog.CancelClickListener() {
                    @Override
                    public void doCancel() {
                        activity.dismissDialog();
                    }
                },
                new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void doConfirm() {
                        activity.dismissDialog();
                        UserInfoActivity.doBlockUser(UserInfoActivity.this);
                    }
                });
    }

    /**
     * Opens the full avatar screen with a shared-element transition named "avatar". It passes the
     * local path of the small avatar and the original avatar key, and does nothing when there is
     * no small avatar URL.
     */
    public void openAvatar() {
        if (this.user != null && !TextUtils.isEmpty(this.user.smallAvatarUrl)) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    this.avatarView, "avatar");
            Intent intent = new Intent(this, UserImageActivity.class);
            intent.putExtra("smallAvatarUrl",
                    FileLoader.getInstance().getAvatarPath(this.user.smallAvatarUrl));
            intent.putExtra("originalAvatarKey", this.user.originalAvatarUrl);
            ContextCompat.startActivity(this, intent, options.toBundle());
        }
    }

    /**
     * Passes false, so a successful unblock refreshes the view twice.
     */
    protected void onBlockAction() {
        this.blockUser(false);
    }

    /**
     * Flips the flag locally and redraws the row first, then sends the new flag with the dialog's
     * conversation type to GroupActions. With no cached dialog, the tap is ignored.
     */
    protected void toggleMute() {
        LDialog current = this.dialog;
        if (current != null) {
            current.muteFlag = !current.muteFlag;
            this.updateMuteRow();
            long id = this.userId;
            LDialog updated = this.dialog;
            GroupActions.setDialogFlag(id, updated.conversationType, updated.muteFlag);
        }

    }

    /**
     * Sends the current user under "result". onActivityResult reads a user back under the same key
     * when request code 100 returns RESULT_OK.
     */
    protected void openRemark() {
        Intent intent = new Intent(this, UserRemarkActivity.class);
        intent.putExtra("userId", this.userId);
        intent.putExtra("result", this.user);
        this.startActivityForResult(intent, 100);
    }

    /**
     * Builds a contact card from the current user and opens ForwardActivity in mode 2. The user
     * must be non-null.
     */
    protected void forwardContact() {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 2);
        MPMediaObject.Contact contact = new MPMediaObject.Contact();
        User current = this.user;
        contact.uid = current.uin;
        contact.langcode = current.langCode;
        contact.phoneNumber = current.phone;
        contact.smallAvatarUrl = current.smallAvatarUrl;
        contact.nickname = current.nickName;
        contact.gender = current.gender;
        bundle.putSerializable("data", contact);
        Intent intent = new Intent(this, ForwardActivity.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * CLEAR_TOP reuses an existing chat screen lower in the stack, and this profile closes itself
     * afterwards.
     */
    protected void openChat() {
        Intent intent = new Intent(this, MPChatActivity.class);
        intent.putExtra("dialogId", this.userId);
        intent.putExtra("conversationType", ACConversation.ACConversationType.Chat.getCode());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Asks for microphone permission with a rationale. If it is denied, nothing further happens.
     * If granted, an offline device and a non-friend each get a toast, and only a friend is
     * called.
     */
    protected void startCall() {
        PermissionRequest.permissionsFor(this, "android.permission.RECORD_AUDIO")
                .showRationale(LocaleTimeFormatter.getStringRes(R.string.PermissionNoAudio), LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                .request(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean granted, List grantedPermissions, List deniedPermissions) {
                        if (granted) {
                            if (!CommonUtil.isNetworkOnline(UserInfoActivity.this)) {
                                Toast.makeText(UserInfoActivity.this,
                                        LocaleTimeFormatter.getStringOrError("NetworkDisableTitle",
                                                R.string.NetworkDisableTitle), Toast.LENGTH_SHORT).show();
                            } else if (ContactsManager.getInstance()
                                    .isFriend(UserInfoActivity.getUserId(UserInfoActivity.this))) {
                                CallManager.startCall(UserInfoActivity.getUserId(UserInfoActivity.this));
                                UserInfoActivity.this.overridePendingTransition(R.anim.slide_bottom_in, 0);
                            } else {
                                Toast.makeText(UserInfoActivity.this,
                                        LocaleTimeFormatter.getStringOrError("OtherAlreadyReject",
                                                R.string.OtherAlreadyReject), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    protected void finishActivity() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean remarkSaved;
        // Only RESULT_OK from the remark screen is applied. The returned user replaces the
        // current one, and only when both are non-null.
        if (resultCode == RESULT_OK && requestCode == 100) {
            remarkSaved = true;
        } else {
            remarkSaved = false;
        }

        if (remarkSaved && data != null) {
            // The returned user replaces the current one. updateRemarkRow receives the returned
            // alias, so an empty alias clears the row to "".
            User result = (User) data.getParcelableExtra("result");
            if (this.user != null && result != null) {
                this.user = result;
                this.updateNameViews();
                this.updateRemarkRow(result.alias);
            }
        }

    }

    /**
     * Clears the highlight that onCreateContextMenu put on the user-name text.
     */
    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        View view = this.userNameText;
        if (view != null) {
            view.setBackgroundColor(0);
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // The copy menu and highlight apply only to the view with id tv_userinfo_user_name. Other
        // views get the default menu.
        if (view.getId() == R.id.tv_userinfo_user_name) {
            this.getMenuInflater().inflate(R.menu.copy_menu, menu);
            this.userNameText.setBackgroundColor(this.getResources().getColor(R.color.color_ffefeff4));
        }

    }

    /**
     * The order matters. The binding must exist before bindViews, the intent must be read before
     * refreshView renders the cached user, and loadUserProfile then replaces it with server data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTransparent(this, true);
        this.binding = UserInfoBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.bindViews();
        this.adjustTitleMargin();
        this.readIntent();
        this.setupResultLauncher();
        this.refreshView();
        this.loadUserProfile();
        // Long-pressing the user name opens the copy menu handled in onContextItemSelected.
        this.registerForContextMenu(this.userNameText);
    }

    /**
     * Unregistering stops EventBus from delivering UserEvent to a destroyed activity, and the
     * binding reference is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        this.binding = null;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Copies the user's userName as plain text labelled "text", confirms with a toast and
        // removes the highlight.
        if (item.getItemId() == R.id.copy_option) {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService("clipboard");
            ClipData clip = ClipData.newPlainText("text", this.user.userName);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this,
                    LocaleTimeFormatter.getStringOrError("CopySuccess", R.string.CopySuccess),
                    Toast.LENGTH_SHORT).show();
            this.userNameText.setBackgroundColor(0);
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen. Other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
