/*
 * Utility methods that move chat messages into and out of a saved collection. Saving copies a
 * message's media file from its chat storage path to a collection path on an io thread, stores the
 * message through DataRepository and reports a numeric result on the main thread via EventBus.
 * Removal deletes the same collection paths and then posts an ErrorInfo event. Other helpers turn
 * a Collection back into an LMessage for forwarding, load collections as an Observable, show a
 * one-time notice before the first save, collapse several error codes into one, and decrypt an
 * image into the public gallery.
 */
package app.collection2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACBitmapUtils;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.chat4.LocaleTimeFormatter;

import app.data.DataRepository;

import error.ErrorInfo;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.business.event.MPChatEvent;
import org.mp.dao.common.ForwardActivity;
import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.ImageUtils;
import org.mp.foundation.utils.SharedpreferencesUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract with only static members, so it is used without creating instances.
 */
public abstract class CollectionUtils {
    /**
     * Copies the message's media into the collection folder and stores the message.
     * Posts 0 on success, 1 if the source file is missing, 2 if copying failed.
     */
    public static void saveMessageMedia(final LMessage message) {
        // The copy work runs inside map on an io thread, and the resulting Integer is delivered on
        // the main thread, so disk and database work stay off the UI thread while the event is
        // posted from the main thread.
        Observable.just(message).subscribeOn(Schedulers.io()).map(new Function<LMessage, Integer>() {
            @Override
            public Integer apply(LMessage message) throws Exception {

                // If the repository already reports the message's localId, the message is saved
                // again and 0 is returned at once, with no file copied.
                if (DataRepository.getInstance().containsUser(message.localId)) {
                    //已经存在
                    DataRepository.getInstance().saveMessage(message);
                    return 0;
                }


                // Each branch compares the constructor code with one media type, deserializes
                // mediaAttribute into that type and copies its file from the dialog's media path
                // to the collection path, using the same type code and key on both sides. A
                // message that matches no branch skips copying and is only saved.
                if (message.mediaConstructor == ACMediaObject.Audio.constructor) {
                    ACMediaObject.Audio audio = (ACMediaObject.Audio) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);

                    String sourcePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 2, audio.audioObjectKey);
                    // A missing source returns 1 before anything is stored, so the message is not
                    // saved.
                    if (!FileUtil.isFileExist(sourcePath)) {
                        return 1;
                    }
                    String targetPath = FileLoader.getInstance().getCollectionPath(2, audio.audioObjectKey);
                    if (!FileUtil.copy(new File(sourcePath), new File(targetPath))) {
                        return 2;
                    }
                } else if (message.mediaConstructor == ACMediaObject.Video.constructor) {
                    ACMediaObject.Video video = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);


                    String sourcePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 3, video.videoObjectKey);
                    if (!FileUtil.isFileExist(sourcePath)) {
                        return 1;
                    }
                    String targetPath = FileLoader.getInstance().getCollectionPath(3, video.videoObjectKey);
                    if (!FileUtil.copy(new File(sourcePath), new File(targetPath))) {
                        return 2;
                    }
                    // The thumbnail copy result is ignored, so a missing or failed thumbnail
                    // leaves the result at 0.
                    String targetThumbPath = FileLoader.getInstance().getCollectionPath(1, video.thumbnailObjectKey);
                    String thumbSourcePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, video.thumbnailObjectKey);
                    FileUtil.copy(new File(thumbSourcePath), new File(targetThumbPath));

                } else if (message.mediaConstructor == ACMediaObject.GifImage.constructor) {
                    // The GIF is held as an Image, and only its original key is copied; no
                    // thumbnail is copied for it.
                    ACMediaObject.Image image = (ACMediaObject.GifImage) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);


                    String sourcePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, image.originalObjectKey);
                    if (!FileUtil.isFileExist(sourcePath)) {
                        return 1;
                    }
                    String targetPath = FileLoader.getInstance().getCollectionPath(0, image.originalObjectKey);
                    if (!FileUtil.copy(new File(sourcePath), new File(targetPath))) {
                        return 2;
                    }

                } else if (message.mediaConstructor == ACMediaObject.Image.constructor) {
                    ACMediaObject.Image image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);


                    String sourcePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, image.originalObjectKey);
                    if (!FileUtil.isFileExist(sourcePath)) {
                        return 1;
                    }
                    String targetPath = FileLoader.getInstance().getCollectionPath(0, image.originalObjectKey);

                    if (!FileUtil.copy(new File(sourcePath), new File(targetPath))) {
                        return 2;
                    }
                    // targetThumbPath here holds the chat media path and thumbSourcePath holds the
                    // collection path, so the copy runs from chat storage into the collection, as
                    // it does for the original. Its boolean result is ignored.
                    String targetThumbPath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, image.thumbnailObjectKey);
                    String thumbSourcePath = FileLoader.getInstance().getCollectionPath(1, image.thumbnailObjectKey);
                    FileUtil.copy(new File(targetThumbPath), new File(thumbSourcePath));

                } else if (message.mediaConstructor == ACMediaObject.File.constructor) {
                    ACMediaObject.File file = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);

                    // The title becomes the file name in both folders, so a title with directory
                    // parts or a dot name is refused with 1 before any path is built.
                    if (!isPlainFileName(file.title)) {
                        return 1;
                    }
                    String sourcePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 4, file.title);
                    if (!FileUtil.isFileExist(sourcePath)) {
                        return 1;
                    }
                    String targetPath = FileLoader.getInstance().getCollectionPath(4, file.title);
                    if (!FileUtil.copy(new File(sourcePath), new File(targetPath))) {
                        return 2;
                    }

                } else if (message.mediaConstructor == ACMediaObject.Location.constructor) {
                    ACMediaObject.Location location = (ACMediaObject.Location) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);

                    // Only the location's thumbnail file is kept, and a location whose thumbnail
                    // is not on disk yields 1.
                    String sourcePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, location.thumbnailObjectKey);
                    if (!FileUtil.isFileExist(sourcePath)) {
                        return 1;
                    }
                    String targetPath = FileLoader.getInstance().getCollectionPath(1, location.thumbnailObjectKey);
                    if (!FileUtil.copy(new File(sourcePath), new File(targetPath))) {
                        return 2;
                    }
                }
                // Reached after every branch that succeeds and for media types that have no
                // branch.
                DataRepository.getInstance().saveMessage(message);
                return 0;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer value) {
                notifyCopyResult(value);
            }

            // Posts an MPChatEvent for the message's dialog with 9 and the result code, for
            // example 2 when the main file copy failed.
            void notifyCopyResult(Integer result) {
                EventBus.getDefault().post(new MPChatEvent(message.dialogId, 9, result));
            }
        });
    }

    /**
     * True only for a single path component. Null, empty, "." and ".." fail. File.getName returns
     * the last segment, so "docs/a.txt" gives "a.txt", which differs from the input and fails,
     * while "a.txt" passes.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * Builds a fresh LMessage that carries only the collection's media fields, its content and the
     * given conversation type, and marks it as coming from the collection. Other fields such as
     * dialogId and localId keep their defaults.
     */
    public static LMessage toMessage(Collection collection, int conversationType) {
        LMessage message = new LMessage();
        message.mediaFlag = collection.mediaFlag;
        message.mediaConstructor = collection.mediaConstructor;
        message.mediaAttribute = collection.mediaAttribute;
        message.msgPostContent = collection.msgContent;
        message.conversationType = conversationType;
        message.isFromCollection = true;
        return message;
    }

    /**
     * Runs on an io thread. The collection is first passed to saveCollection, then the collection
     * files for its media type are deleted, using the same type codes and keys that
     * saveMessageMedia copied to.
     */
    public static void removeCollectionMedia(Collection collection) {
        Observable.just(collection).subscribeOn(Schedulers.io()).map(new Function<Collection, Collection>() {
            @Override
            public Collection apply(Collection collection) throws Exception {
                DataRepository.getInstance().saveCollection(collection);

                if (collection.mediaConstructor == ACMediaObject.Audio.constructor) {
                    ACMediaObject.Audio audio = (ACMediaObject.Audio) ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);

                    String sourcePath = FileLoader.getInstance().getCollectionPath(2, audio.audioObjectKey);
                    FileUtil.deleteFile(sourcePath);
                } else if (collection.mediaConstructor == ACMediaObject.Video.constructor) {
                    ACMediaObject.Video video = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);


                    String sourcePath = FileLoader.getInstance().getCollectionPath(3, video.videoObjectKey);
                    FileUtil.deleteFile(sourcePath);
                    // The video thumbnail is stored under code 1, as in saveMessageMedia.
                    String sourcePath2 = FileLoader.getInstance().getCollectionPath(1, video.thumbnailObjectKey);
                    FileUtil.deleteFile(sourcePath2);

                } else if (collection.mediaConstructor == ACMediaObject.GifImage.constructor) {
                    ACMediaObject.Image image = (ACMediaObject.GifImage) ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);

                    String sourcePath = FileLoader.getInstance().getCollectionPath(0, image.originalObjectKey);
                    FileUtil.deleteFile(sourcePath);

                } else if (collection.mediaConstructor == ACMediaObject.Image.constructor) {
                    ACMediaObject.Image image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);

                    String sourcePath = FileLoader.getInstance().getCollectionPath(1, image.thumbnailObjectKey);
                    FileUtil.deleteFile(sourcePath);


                    String sourcePath2 = FileLoader.getInstance().getCollectionPath(0, image.originalObjectKey);
                    FileUtil.deleteFile(sourcePath2);

                } else if (collection.mediaConstructor == ACMediaObject.File.constructor) {
                    ACMediaObject.File file = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(collection.mediaConstructor, collection.mediaAttribute);

                    // A title that is not a plain file name is skipped, so nothing is deleted for
                    // it.
                    if (isPlainFileName(file.title)) {
                        String sourcePath = FileLoader.getInstance().getCollectionPath(4, file.title);
                        FileUtil.deleteFile(sourcePath);
                    }
                }
                return collection;
            }
        }).observeOn(Schedulers.io()).subscribe(new Consumer<Collection>() {
            @Override
            public void accept(Collection collection) {
                postCollectionEvent(collection);
            }

            private void postCollectionEvent(Collection collection) {
                // Posts ErrorInfo carrying 1 and the collection once the deletes have been
                // attempted. The deleteFile results are not checked, so the event is posted even
                // when a file was absent.
                EventBus.getDefault().post(new ErrorInfo(1, collection));
            }
        });
    }

    /**
     * Wraps the collection as a single Chat-type message in a "data" list with "mode" 1 and opens
     * ForwardActivity. Request code 111 is the code the activity's onActivityResult sees when
     * forwarding returns.
     */
    public static void forwardCollection(BaseActivity activity, Collection collection) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        ArrayList<LMessage> messages = new ArrayList<>();
        messages.add(toMessage(collection, ACConversation.ACConversationType.Chat.getCode()));
        bundle.putParcelableArrayList("data", messages);

        Intent intent = new Intent(MPApplication.getInstance().getApplicationContext(), ForwardActivity.class);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, 111);
    }

    /**
     * Cold Observable: nothing is read until subscription, and then one list is emitted on an io
     * thread, followed by completion. A dialogId of 0 or less skips the query, and a null query
     * result is also replaced by an empty list, so subscribers always get a non-null list.
     */
    public static Observable<List<Collection>> loadMessages(final long dialogId, final int conversationType) {
        return Observable.create(new ObservableOnSubscribe<List<Collection>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Collection>> r) {
                List<Collection> messages = null;
                if (dialogId > 0) {
                    messages = DataRepository.getInstance().loadRecentMessages(dialogId, conversationType);
                }
                r.onNext(messages == null ? new ArrayList<Collection>(0) : messages);
                r.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Shows a one-time notice before the first save to the collection, then saves the message.
     */
    public static void confirmSaveMessage(final BaseActivity activity, final LMessage message) {
        // The flag defaults to true, so the first call sees true. It is cleared before the dialog
        // appears, so later calls save directly even if this dialog is never answered.
        if (SharedpreferencesUtil.getBoolean(MPApplication.getInstance(), "NOTIFY_COLLECTION_FIRST", true)) {
            SharedpreferencesUtil.putBoolean(MPApplication.getInstance(), "NOTIFY_COLLECTION_FIRST", false);
            // Both the cancel and the confirm button save the message and close the dialog, so the
            // dialog only informs and either choice leads to the save.
            activity.showConfirmDialog(activity.getString(R.string.collection_notify_title), activity.getString(R.string.collection_notify_tip), activity.getString(R.string.Known), new ConfirmDialog.CancelClickListener() {
                @Override
                public void doCancel() {
                    CollectionUtils.saveMessageMedia(message);
                    activity.dismissDialog();
                }
            }, new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void doConfirm() {
                    CollectionUtils.saveMessageMedia(message);
                    activity.dismissDialog();
                }
            });
        } else {
            saveMessageMedia(message);
        }
    }

    /**
     * Ten specific codes collapse to 100 and every other code is returned unchanged; for example,
     * 702 gives 100 and 701 gives 701.
     */
    public static int mapErrorCode(int code) {
        if (code == 102 || code == 202 || code == 302 || code == 702 || code == 402
                || code == 502 || code == 1002 || code == 602 || code == 208 || code == 1952) {
            return 100;
        }
        return code;
    }


    /**
     * Decrypts originPath into targetPath with key. On the main thread it then appends the
     * detected image extension, copies the result into the public gallery and shows a toast. A
     * false decrypt result shows the failure toast directly.
     */
    public static void saveImageToGallery(final Context context, final String originPath, final String targetPath, String key) {
        FileLoader.getInstance().copyFileAndDecrypt(originPath, targetPath, key).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            // The extension is normalised: an empty or null type becomes ".jpg"
                            // and "png" becomes ".png", so a targetPath of "/tmp/img" turns into
                            // "/tmp/img.png".
                            String type = ACBitmapUtils.getImageFileType(targetPath);
                            if (TextUtils.isEmpty(type)) {
                                type = ".jpg";
                            } else if (!type.startsWith(".")) {
                                type = "." + type;
                            }
                            String newFullPath = targetPath + type;
                            File originFile = new File(targetPath);
                            File targetFile = new File(newFullPath);
                            // The rename only runs if the decrypted file exists, and the renamed
                            // path is saved only when the rename succeeds.
                            String imagePath = targetPath;
                            if (originFile.exists() && originFile.renameTo(targetFile)) {
                                imagePath = newFullPath;
                            }
                            // If the rename did not happen, the unrenamed targetPath is handed
                            // over instead. An empty returned path counts as failure and shows the
                            // SaveFail toast.
                            String savePath = ImageUtils.saveImageToPublicDirectory(context, imagePath, true);
                            if (TextUtils.isEmpty(savePath)) {
                                Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveSuccess", R.string.SaveSuccess), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MPApplication.getInstance(), LocaleTimeFormatter.getStringOrError("SaveFail", R.string.SaveFail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }
}
