/*
 * Keeps a per-category cache of the logged-in account's Expression rows in a singleton and ties it
 * to one account. getExpressions clears the whole cache whenever the logged-in uin differs from
 * cachedUin, then loads a missing category once with a blocking DataRepository search. isSaved
 * compares a picture's MD5, or its path when the file cannot be hashed, against that cached list.
 * saveExpression and deleteByFlag run on the io scheduler, do their check-and-change while holding
 * the repository's monitor, and emit a copy of the list rather than the cached list itself.
 */
package app.expression;

import com.teldetix.aclib.messenger.FileLoader;

import org.mp.foundation.db.greendao.bean.Expression;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.chat.FileOps;
import app.data.DataRepository;
import app.data.UserManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's saved stickers ("expressions"), by category: kept in the EXPRESSION table and cached
 * here per category for the logged-in user. A saved picture is copied into the expression
 * directory under its MD5, so the same picture is saved once.
 */
public final class ExpressionRepository {

    private static final ExpressionRepository INSTANCE = new ExpressionRepository();

    /**
     * Category to its cached rows, as mutable ArrayLists that saves and deletes change in place;
     * the map is concurrent, but each check-then-change sequence is guarded by the repository's
     * monitor.
     */
    private final Map<String, List<Expression>> cache = new ConcurrentHashMap<>();
    /**
     * The account the cache belongs to; it starts at 0, so the first call for a real account
     * clears the still empty cache and records that uin.
     */
    private volatile long cachedUin;

    public static ExpressionRepository getInstance() {
        return INSTANCE;
    }

    private ExpressionRepository() {
    }

    /** The category's expressions of the logged-in user, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<Expression> getExpressions(String category) {
        long uin = UserManager.getInstance().getUin();
        // Switching accounts drops every category at once: with cachedUin 100 and a logged-in uin
        // of 200, all lists are cleared and 200 is recorded.
        if (uin != cachedUin) {
            cache.clear();
            cachedUin = uin;
        }
        List<Expression> list = cache.get(category);
        if (list == null) {
            // blockingFirst waits on the calling thread for the first result; the copy into an
            // ArrayList lets saves and deletes add and remove entries later.
            list = new ArrayList<>((List<Expression>) DataRepository.getInstance().observeSearch(uin, category).blockingFirst());
            cache.put(category, list);
        }
        return list;
    }

    /** Whether the picture at path is already among uin's expressions of the category. */
    public boolean isSaved(String path, long uin, String category) {
        // The cache only holds the logged-in account, so any other uin reports not saved.
        if (uin != UserManager.getInstance().getUin()) {
            return false;
        }
        String md5 = md5Of(path);
        for (Expression expression : getExpressions(category)) {
            // When md5 is null (a missing or unreadable file), the comparison falls back to the
            // stored localPath.
            if (md5 != null ? md5.equals(expression.md5) : path.equals(expression.localPath)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsExpression(String path, long uin, String category) {
        return isSaved(path, uin, category);
    }

    /**
     * Saves the picture at path as an expression, unless it is saved already; emits the
     * category's list afterwards.
     */
    public Observable<List<Expression>> saveExpression(final String path, final String encryptKey, final long uin, final String category) {
        return Observable.create(new ObservableOnSubscribe<List<Expression>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Expression>> emitter) throws Exception {
                List<Expression> result;
                // The check and the insert happen under one lock, so two saves of the same picture
                // at once add only one row.
                synchronized (ExpressionRepository.this) {
                    if (!isSaved(path, uin, category)) {
                        String md5 = md5Of(path);
                        // Naming the copy after its MD5 gives identical content the same file;
                        // without a hash, the source's own file name is used.
                        File target = new File(FileLoader.getInstance().getExpressionDirectoryPath(), md5 != null ? md5 : new File(path).getName());
                        // An existing target is reused without copying. A failed copy ends the
                        // stream with an error and no list.
                        if (!target.exists() && !FileOps.copyFile(new File(path), target)) {
                            emitter.onError(new IllegalStateException("can't copy " + path));
                            return;
                        }
                        Expression expression = new Expression();
                        expression.userId = uin;
                        expression.category = category;
                        expression.localPath = target.getAbsolutePath();
                        expression.thumbnailPath = target.getAbsolutePath();
                        expression.md5 = md5;
                        expression.encryptKey = encryptKey;
                        // The stored row from queryByExpression's first emission is appended to
                        // the cache as it is, without re-reading the category.
                        Expression saved = (Expression) DataRepository.getInstance().queryByExpression(expression).blockingFirst();
                        getExpressions(category).add(saved);
                    }
                    // The copy is taken while the lock is still held, and it is emitted after the
                    // lock is released.
                    result = new ArrayList<>(getExpressions(category));
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Adds a picture received in a chat to the expressions. */
    public Observable<List<Expression>> uploadExpression(String path, String encryptKey, long uin, String category) {
        return saveExpression(path, encryptKey, uin, category);
    }

    /** Deletes the category's expressions whose flag equals flag; emits what is left. */
    public Observable<List<Expression>> deleteByFlag(final String category, final int flag) {
        return Observable.create(new ObservableOnSubscribe<List<Expression>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Expression>> emitter) {
                // This is the cached list itself, so the removals below change the cache as well
                // as the database.
                List<Expression> list = getExpressions(category);
                synchronized (ExpressionRepository.this) {
                    for (Iterator<Expression> it = list.iterator(); it.hasNext(); ) {
                        Expression expression = it.next();
                        // Each matching row is removed in three places: its database row, its
                        // copied file and its cache entry.
                        if (expression.flag == flag) {
                            DataRepository.getInstance().deleteExpression(expression);
                            FileOps.deleteFile(expression.localPath);
                            it.remove();
                        }
                    }
                    list = new ArrayList<>(list);
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Drops the cached expressions, so that they are read again for the account now logged in. */
    public synchronized void clearUserExpressions(long uin) {
        cache.clear();
        // Recording uin here means a later getExpressions for that same account does not clear the
        // cache again.
        cachedUin = uin;
    }

    public void removeUserExpressions(long uin) {
        clearUserExpressions(uin);
    }

    /**
     * Returns null for a missing file or any failure while reading or hashing; callers then
     * compare by path. Each digest byte is masked to 0 to 255 and written as two lowercase hex
     * digits, so -1 becomes "ff" and the result is 32 characters long.
     */
    private static String md5Of(String path) {
        if (!FileOps.fileExists(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        } finally {
            FileOps.closeQuietly(in);
        }
    }
}
