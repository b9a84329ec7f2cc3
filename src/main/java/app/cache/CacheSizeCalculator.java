package app.cache;

import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.messenger.FileLoader;

import java.io.File;
import java.util.HashMap;

import app.data.DialogCache;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Measures how much disk each conversation's files take: the dialog's directory under the
 * account's media root, as FileLoader lays it out.
 */
public final class CacheSizeCalculator {

    private static final CacheSizeCalculator INSTANCE = new CacheSizeCalculator();

    public static CacheSizeCalculator getInstance() {
        return INSTANCE;
    }

    private CacheSizeCalculator() {
    }

    /** Emits, on an io thread, a map from each dialog id to the bytes of its files. */
    public Observable<HashMap> calculateDialogSizes() {
        return Observable.create(new ObservableOnSubscribe<HashMap>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap> emitter) {
                FileLoader loader = FileLoader.getInstance();
                long uin = ACUserConfigurationCenter.getInstance().getClientUserUin();
                String userDir = loader.getRootDir() + loader.getDirName(11) + File.separator
                        + FileLoader.encryptPath(uin + "") + File.separator;
                HashMap<Long, Long> sizes = new HashMap<>();
                for (LDialog dialog : DialogCache.getInstance().getAllDialogs()) {
                    File dir = new File(userDir + FileLoader.encryptPath(dialog.dialogId + ""));
                    sizes.put(dialog.dialogId, loader.getDirSize(dir));
                }
                emitter.onNext(sizes);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}
