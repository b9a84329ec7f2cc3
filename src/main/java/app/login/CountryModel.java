/*
 * Keeps one shared list of countries, keyed by English name, and serves it sorted or filtered.
 * loadCountries fills the map from a cache file in the app's files directory, falls back to the
 * bundled countries.txt asset, and in every branch also starts fetchFromServer. That fetch
 * replaces the map with the server list and rewrites the cache file for the next start. A byte
 * state shared across threads records progress: 1 at start, 2 while a local load runs, 3 once a
 * list is in place. observeCountries skips loading when it already sees 3.
 */
package app.login;

import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.UserManager;

import app.net.UniversalHttpManager;

import app.net.NetResponse;

import app.ossconfig.CaseInsensitiveMap;

import org.mp.base.core.MPApplication;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.PinyinUtils;
import org.lanvizo.mpnet.MPLoginRpc.GetCountryListReq;
import org.lanvizo.mpnet.MPLoginRpc.GetCountryListResp;
import org.lanvizo.mpnet.NetCallback;

public class CountryModel {
    private static final String tag = "a";

    /**
     * Read and written only through getState and setState, inside synchronized(this). Values seen
     * here: 1 initially and after a failed load pair, 2 during a local load, 3 after a non-empty
     * local load or an accepted server reply.
     */
    private volatile byte state = 1;

    /**
     * Volatile because fetchFromServer swaps in a whole new map, possibly from another thread. The
     * two local loaders instead clear and refill this same map in place.
     */
    public volatile CaseInsensitiveMap countries = new CaseInsensitiveMap();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile CountryModel instance = null;

    /**
     * Seeds one default entry so lookups have something before any load; each local load clears it
     * and a server reply replaces the whole map.
     */
    private CountryModel() {
        GetCountryListResp.Country.Builder builder = GetCountryListResp.Country.newBuilder();
        builder.setCountryId(DEFAULT_COUNTRY_ID);
        builder.setEnglishName(DEFAULT_ENGLISH_NAME);
        builder.setNativeName(DEFAULT_NATIVE_NAME);
        builder.setLangCode("86");
        builder.setHkName(DEFAULT_HONGKONG_NAME);
        builder.setHkSort(DEFAULT_SORT);
        builder.setEnSort(DEFAULT_SORT);
        builder.setCnSort(DEFAULT_SORT);
        GetCountryListResp.Country country = builder.build();
        countries.put(country.getEnglishName(), country);
    }

    /**
     * Starts a server fetch and drops its Boolean result; the fetch's map step updates countries,
     * state and the cache file as side effects.
     */
    private void refreshCountries() {
        fetchFromServer().subscribe();
    }

    private static final String MACAU_COUNTRY_CODE = "MO";

    public static String getMacauCode() {
        return MACAU_COUNTRY_CODE;
    }

    private static final String AMERICA_COUNTRY_KEY = "America";

    public static String getAmericaKey() {
        return AMERICA_COUNTRY_KEY;
    }

    private static final String DEFAULT_COUNTRY_CODE = "1";

    public static String getDefaultCallingCode() {
        return DEFAULT_COUNTRY_CODE;
    }

    /**
     * The first check avoids locking on every call, and the second check inside the lock stops two
     * racing threads from each building an instance.
     */
    public static CountryModel getInstance() {
        if (instance == null) {
            synchronized (CountryModel.class) {
                if (instance == null) {
                    instance = new CountryModel();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the current map reference into a local first, so a concurrent swap by fetchFromServer
     * cannot change the map mid-loop. Values are sorted ascending by the pinyin form of each
     * English name.
     */
    private List sortedCountries() {
        ArrayList sorted = new ArrayList();
        CaseInsensitiveMap map = countries;
        for (String key : (Set<String>) map.keySet()) {
            sorted.add((GetCountryListResp.Country) map.get(key));
        }
        Collections.sort(sorted, new Comparator<GetCountryListResp.Country>() {
            @Override
            public int compare(GetCountryListResp.Country country, GetCountryListResp.Country country2) {
                return PinyinUtils.getPinyin(country.getEnglishName()).compareTo(PinyinUtils.getPinyin(country2.getEnglishName()));
            }
        });
        return sorted;
    }

    /**
     * Falls back to the entry stored under the America key; it returns null when neither key is
     * present, for example while only the default entry exists.
     */
    public GetCountryListResp.Country findCountry(String name) {
        GetCountryListResp.Country country = (GetCountryListResp.Country) countries.get(name);
        return country != null ? country : (GetCountryListResp.Country) countries.get(getAmericaKey());
    }

    /**
     * At state 3 this emits the sorted list at once on the caller's thread. Otherwise it runs
     * loadCountries on an io thread, switches to the main thread, and maps the emitted state to
     * the sorted list. The emitted byte is ignored, so a failed load of both sources still yields
     * a list, possibly empty.
     */
    public Observable observeCountries() {
        CountryModel model = getInstance();
        return model.getState() == 3 ? Observable.just(sortedCountries()) : model.loadCountries().observeOn(AndroidSchedulers.mainThread()).map(new Function<Byte, List>() {
            @Override
            public List apply(Byte loadState) {
                return sortedCountries();
            }
        });
    }

    /**
     * Clears the map and sets state 2 before reading, so readers see no stale entries during the
     * load. It returns true and sets state 3 only if at least one entry was read.
     */
    public boolean loadFromAssets() {
        countries.clear();
        setState((byte) 2);
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(MPApplication.appContext.getResources().getAssets().open("countries.txt")));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Each line holds id;langCode;englishName;nativeName;hkName;enSort;cnSort;hkSort,
                // read by index 0 to 7. Any later fields, such as the extra one fetchFromServer
                // writes, are ignored.
                String[] split = readLine.split(";");
                if (split != null && split.length > 0) {
                    GetCountryListResp.Country.Builder builder = GetCountryListResp.Country.newBuilder();
                    // A line with fewer than eight fields, or a non-numeric id or sort value,
                    // throws. The catch then ends the read but keeps the entries already added, so
                    // the method still returns true if any line came before it.
                    builder.setCountryId(Long.valueOf(split[0]));
                    builder.setLangCode(split[1]);
                    builder.setEnglishName(split[2]);
                    builder.setNativeName(split[3]);
                    builder.setHkName(split[4]);
                    builder.setEnSort(Integer.valueOf(split[5]));
                    builder.setCnSort(Integer.valueOf(split[6]));
                    builder.setHkSort(Integer.valueOf(split[7]));
                    GetCountryListResp.Country country = builder.build();
                    countries.put(country.getEnglishName(), country);
                }
            }
            // Closing a BufferedReader twice does nothing more; the closeQuietly call in finally
            // is what closes the stream on the exception path.
            bufferedReader.close();
        } catch (Exception e) {
            LogUtil.e(tag, "getCountryListFromAssertFile error.=", e);
        } finally {
            closeQuietly(bufferedReader);
        }
        // An empty result leaves state at 2 and returns false, which makes loadCountries try the
        // next source.
        if (countries.isEmpty()) {
            return false;
        }
        setState((byte) 3);
        LogUtil.d(tag, "getCountryListFromAssertFile success");
        return true;
    }

    /**
     * Reads the same line format from country.txt, the file fetchFromServer writes. The map is
     * cleared and state set to 2 before the existence check, so a missing file returns false with
     * an empty map and state 2.
     */
    public boolean loadFromFile() {
        countries.clear();
        setState((byte) 2);
        BufferedReader bufferedReader = null;
        try {
            File file = new File(MPApplication.appContext.getFilesDir(), "country.txt");
            if (!file.exists()) {
                return false;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String[] split = readLine.split(";");
                if (split != null && split.length > 0) {
                    GetCountryListResp.Country.Builder builder = GetCountryListResp.Country.newBuilder();
                    builder.setCountryId(Long.valueOf(split[0]));
                    builder.setLangCode(split[1]);
                    builder.setEnglishName(split[2]);
                    builder.setNativeName(split[3]);
                    builder.setHkName(split[4]);
                    builder.setEnSort(Integer.valueOf(split[5]));
                    builder.setCnSort(Integer.valueOf(split[6]));
                    builder.setHkSort(Integer.valueOf(split[7]));
                    GetCountryListResp.Country country = builder.build();
                    countries.put(country.getEnglishName(), country);
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            LogUtil.e(tag, "getCountryListFromLocalFile error.=", e);
        } finally {
            closeQuietly(bufferedReader);
        }
        if (countries.isEmpty()) {
            return false;
        }
        setState((byte) 3);
        LogUtil.d(tag, "getCountryListFromLocalFile success");
        return true;
    }

    /**
     * Cold observable: no request is sent until something subscribes. Logged-in users go through
     * sendRequest and others through send, and both forward each response to onNext. The request
     * is sent on an io thread.
     */
    public Observable fetchFromServer() {
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> observableEmitter) {
                GeneratedMessageLite.Builder builder = GetCountryListReq.newBuilder();
                if (UserManager.isLoggedIn()) {
                    UniversalHttpManager.getInstance().sendRequest((GetCountryListReq) builder.build(), GetCountryListResp.class, new NetCallback() {
                        @Override
                        public void callback(NetResponse netResponse) {
                            observableEmitter.onNext(netResponse);
                        }
                    });
                } else {
                    UniversalHttpManager.getInstance().send((GetCountryListReq) builder.build(), GetCountryListResp.class, new NetCallback() {
                        @Override
                        public void callback(NetResponse netResponse) {
                            observableEmitter.onNext(netResponse);
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io()).map(new Function<NetResponse, Boolean>() {
            @Override
            public Boolean apply(NetResponse netResponse) {
                // A reply is accepted only with transport code 0, a non-null body and a body error
                // code of 0. Anything else maps to false and leaves countries, state and the cache
                // file unchanged.
                if (netResponse.code == 0 && netResponse.body != null && ((GetCountryListResp) netResponse.body).getErrorCode() == 0) {
                    GetCountryListResp getCountryListResp = (GetCountryListResp) netResponse.body;
                    CaseInsensitiveMap cMap = new CaseInsensitiveMap();
                    StringBuilder sb = new StringBuilder();
                    int size = getCountryListResp.getCountryListList() == null ? 0 : getCountryListResp.getCountryListList().size();
                    for (int i = 0; i < size; i++) {
                        GetCountryListResp.Country country = (GetCountryListResp.Country) getCountryListResp.getCountryListList().get(i);
                        cMap.put(country.getEnglishName(), country);
                        // Writes nine fields and a trailing ';' per country. The first eight
                        // follow the order loadFromFile reads, so the cache round-trips through
                        // that loader.
                        sb.append(country.getCountryId()).append(";").append(country.getLangCode()).append(";").append(country.getEnglishName()).append(";").append(country.getNativeName()).append(";").append(country.getHkName()).append(";").append(country.getEnSort()).append(";").append(country.getCnSort()).append(";").append(country.getHkSort()).append(";").append(country.getAbbreviateBytes()).append(";").append("\n");
                    }
                    // Cache the server list so it can be loaded from the local file next time
                    if (sb.length() > 0) {
                        BufferedWriter bufferedWriter = null;
                        try {
                            File file = new File(MPApplication.appContext.getFilesDir(), "country.txt");
                            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
                            bufferedWriter.write(sb.toString());
                            bufferedWriter.flush();
                            bufferedWriter.close();
                        } catch (Exception e) {
                            LogUtil.e("CountryModel", e);
                        } finally {
                            closeQuietly(bufferedWriter);
                        }
                    }
                    // The new map is assigned only after it is fully built. An empty server list
                    // therefore yields an empty map and state 3, with no file written.
                    countries = cMap;
                    CountryModel.this.setState((byte) 3);
                    LogUtil.d(tag, "getCountryListFromServer success");
                    return true;
                }
                return false;
            }
        });
    }

    public byte getState() {
        byte b;
        synchronized (this) {
            b = this.state;
        }
        return b;
    }

    /**
     * Same ordering as sortedCountries, applied to the subset filterCountries returns.
     */
    public List searchCountries(String query) {
        ArrayList sorted = new ArrayList();
        CaseInsensitiveMap matches = filterCountries(query);
        for (String key : (Set<String>) matches.keySet()) {
            sorted.add((GetCountryListResp.Country) matches.get(key));
        }
        Collections.sort(sorted, new Comparator<GetCountryListResp.Country>() {
            @Override
            public int compare(GetCountryListResp.Country country, GetCountryListResp.Country country2) {
                return PinyinUtils.getPinyin(country.getEnglishName()).compareTo(PinyinUtils.getPinyin(country2.getEnglishName()));
            }
        });
        return sorted;
    }

    /**
     * Emits once per subscription: 3 if the file or the asset load produced entries, otherwise 1.
     * A server refresh is started in every case before emitting and may later replace the locally
     * loaded map.
     */
    public Observable loadCountries() {
        return Observable.create(new ObservableOnSubscribe<Byte>() {
            @Override
            public void subscribe(ObservableEmitter<Byte> observableEmitter) {
                if (loadFromFile()) {
                    refreshCountries();
                    observableEmitter.onNext((byte) 3);
                } else if (loadFromAssets()) {
                    refreshCountries();
                    observableEmitter.onNext((byte) 3);
                } else {
                    refreshCountries();
                    observableEmitter.onNext((byte) 1);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Matches with String.contains on langCode, nativeName, englishName and hkName, so matching is
     * case-sensitive. An empty query matches every entry, and a null query throws
     * NullPointerException. Original keys are kept.
     */
    public CaseInsensitiveMap filterCountries(String query) {
        CaseInsensitiveMap cMap = new CaseInsensitiveMap();
        for (Map.Entry entry : (Set<Map.Entry>) countries.entrySet()) {
            GetCountryListResp.Country country = (GetCountryListResp.Country) entry.getValue();
            if (country.getLangCode().contains(query) || country.getNativeName().contains(query) || country.getEnglishName().contains(query) || country.getHkName().contains(query)) {
                cMap.put((String) entry.getKey(), country);
            }
        }
        return cMap;
    }

    public void setState(byte b) {
        synchronized (this) {
            this.state = b;
        }
    }

    /**
     * Null-safe and logs instead of throwing, so it can run in finally blocks without hiding the
     * original exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            LogUtil.e(tag, "close error.=", e);
        }
    }


    private static final String DEFAULT_HONGKONG_NAME = "中國";
    private static final String DEFAULT_ENGLISH_NAME = "China Mainland";
    private static final int DEFAULT_SORT = 1;
    private static final String DEFAULT_NATIVE_NAME = "中国";
    private static final long DEFAULT_COUNTRY_ID = 10001L;
}
