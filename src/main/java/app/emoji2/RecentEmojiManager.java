/*
 * Records, deletes and reads a user's recently used emoji in the WCDB database. insertRecent and
 * queryRecent return Observables that do their database work on the io scheduler only once
 * subscribed, while deleteRecent runs at once on the caller's thread. Rows keep only the emoji
 * text, and queryRecent rebuilds each Emoji by looking its resource id up in EmojiRegistry.
 */
package app.emoji2;

import android.content.Context;
import android.util.AndroidException;

import app.emoji.people.EmojiRegistry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.mp.foundation.db.greendao.bean.RecentExpression;
import org.mp.foundation.db.wcdb.WCDBDaoHelper;
import org.mp.foundation.db.wcdb.dao.RecentExpressionDao;
import org.mp.foundation.emoji.peopleEmoji.Emoji;

public class RecentEmojiManager {


    private static volatile RecentEmojiManager instance;
    Context context;

    private RecentEmojiManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field creates a single instance, and the context
     * passed on later calls is ignored.
     */
    public static RecentEmojiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecentEmojiManager.class) {
                if (instance == null) {
                    instance = new RecentEmojiManager(context);
                }
            }
        }
        return instance;
    }


    public void deleteRecent(long userId, Emoji emoji) {
        WCDBDaoHelper database=  WCDBDaoHelper.getInstance();
        RecentExpressionDao.deleteRecentExpression(database.getDatabase(), userId,emoji);
    }

    public Observable insertRecent(long userId, Emoji emoji) {
        ObservableOnSubscribe<Object> call = new ObservableOnSubscribe<Object>() {
            // Nothing is written until the returned Observable is subscribed. A database failure
            // is reported as an AndroidException, and a successful insert emits the same emoji and
            // then completes.
            public void subscribe(ObservableEmitter<Object> e) {
                try {
                    RecentExpression expression = new RecentExpression();
                    expression.userId =userId;
                    expression.emojiText = emoji.text;
                    WCDBDaoHelper database=  WCDBDaoHelper.getInstance();
                    RecentExpressionDao.insertRecentExpression(database.getDatabase(), expression);
                } catch (Exception e2) {
                    e.onError(new AndroidException("数据库插入错误"));
                }
                e.onNext(emoji);
                e.onComplete();
            }
        };
        return Observable.create(call).subscribeOn(Schedulers.io());
    }


    public Observable<List<Emoji>> queryRecent(long userId) {
        // Emits one list in the order the DAO returns rows. A rebuilt emoji that the list already
        // contains, as Emoji equality judges it, is skipped, so repeated rows collapse to one
        // entry.
        return Observable.create((ObservableOnSubscribe<List<Emoji>>) e -> {
            List<Emoji> list = new ArrayList<>();
            WCDBDaoHelper database=  WCDBDaoHelper.getInstance();

            List<RecentExpression> expressionList = RecentExpressionDao.queryAllRecentExpressionById(database.getDatabase(), userId);
            for (RecentExpression expression : expressionList) {
                Emoji emoji = new Emoji();
                emoji.text = expression.emojiText;
                emoji.resId = (Integer) EmojiRegistry.resIds.get(expression.emojiText);
                if(!list.contains(emoji)){
                    list.add(emoji);
                }
            }
            e.onNext(list);
            e.onComplete();
        }).subscribeOn(Schedulers.io());

    }

}
