/*
 * Checks the per-user Room database that `RoomManager` opens: search history and app-center rows
 * are saved, replaced, found and deleted through their DAOs. `setUp` routes all
 * architecture-component tasks onto the calling thread and opens the database for user "42".
 * `tearDown` closes and resets the database and restores the default executor. Because the
 * executor runs every task inline, a `LiveData` observer sees each change as soon as the DAO call
 * returns, which the app-center test relies on.
 */
package com.galvonex.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.galvonex.room.appcenter.AppCenterDao;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.base.RoomManager;
import com.galvonex.room.search.SearchDao;
import com.galvonex.room.search.SearchHistory;
import com.melvenix.android.config.MelvenixApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomManagerTest {

    private final MelvenixApplication app = MelvenixApplication.getInstance();

    /**
     * `reset` comes before `init`, so each test gets a fresh manager even if an earlier test left
     * one open.
     */
    @Before
    public void setUp() {
        // Room's LiveData queries run on the calling thread.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable r) { r.run(); }
            // Reporting every thread as the main thread lets `observeForever` and value delivery
            // run without a looper.
            @Override public void postToMainThread(Runnable r) { r.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        RoomManager.reset();
        RoomManager.init(app, "42");
    }

    @After
    public void tearDown() {
        // The database is closed before `reset` drops it, and a null delegate puts back the
        // default executor.
        RoomManager.getDatabase().close();
        RoomManager.reset();
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * A null id lets the database assign one; `searchInfoId` is derived from the time, so time 5
     * gives "r5".
     */
    private static SearchHistory history(Integer id, String keyWord, long time) {
        return new SearchHistory(id, keyWord, time, 1, "r" + time, new ArrayList<>(List.of("a", "b")));
    }

    @Test
    public void searchHistoryIsSavedAndReadBackInThePersonsOwnDatabase() {
        RoomManager.getSearchDao().insert(history(null, "room", 5));

        SearchHistory h = RoomManager.getSearchDao().findByKeyWord("room");
        assertNotNull(h.getId());
        assertEquals(Long.valueOf(5), h.getUpdateTime());
        assertEquals("r5", h.getSearchInfoId());
        assertEquals(List.of("a", "b"), h.getSearchInfo());
        assertNull(RoomManager.getSearchDao().findByKeyWord("other"));
        // The database file name carries the user id, here "yzj-room-42.db".
        assertTrue(app.getDatabasePath("yzj-room-42.db").exists());

        // Switching to user "7" opens a different database, so the row saved for "42" is not
        // found.
        RoomManager.reset();
        RoomManager.init(app, "7");
        assertNull(RoomManager.getSearchDao().findByKeyWord("room"));
    }

    @Test
    public void searchInsertReplacesBySameIdAndFindReturnsTheFirstMatch() {
        SearchDao dao = RoomManager.getSearchDao();
        // Two rows share keyword "k"; the lookup returns the first one inserted, the one with time
        // 1.
        dao.insert(history(null, "k", 1));
        dao.insert(history(null, "k", 2));
        SearchHistory first = dao.findByKeyWord("k");
        assertEquals(Long.valueOf(1), first.getUpdateTime());

        // Inserting with an existing id replaces that row, so it becomes "moved" and only the
        // time-2 row still has "k".
        dao.insert(history(first.getId(), "moved", 3));
        assertEquals(Long.valueOf(2), dao.findByKeyWord("k").getUpdateTime());
        assertEquals(first.getId(), dao.findByKeyWord("moved").getId());

        dao.delete(dao.findByKeyWord("k"));
        assertNull(dao.findByKeyWord("k"));
        assertNotNull(dao.findByKeyWord("moved"));
    }

    private static AppEntity entity(String id, String name) {
        AppEntity e = new AppEntity();
        e.setAppId(id);
        e.setAppName(name);
        return e;
    }

    @Test
    public void appCenterDataIsSavedReplacedAndDeleted() {
        AppCenterDao dao = RoomManager.getAppCenterDao();
        AppEntity one = entity("1", "A");
        one.setCategoryId(9L);
        one.setAppCenterShow(true);
        // The list is wrapped in a mutable `ArrayList` before it is passed to the DAO.
        dao.insertAll(new ArrayList<>(List.of(one, entity("2", "B"))));
        List<String> seen = new ArrayList<>();
        // Each emission clears `seen` and rebuilds it as id plus name, for example "1A" and "2B".
        Observer<List<AppEntity>> observer = apps -> {
            seen.clear();
            for (AppEntity a : apps) seen.add(a.getAppId() + a.getAppName());
        };
        LiveData<List<AppEntity>> all = dao.getAll();
        // With the inline executor, `observeForever` delivers the current table at once, so `seen`
        // is filled before the next assertion.
        all.observeForever(observer);
        assertEquals(Arrays.asList("1A", "2B"), seen);
        AppEntity stored = dao.findById("1");
        assertEquals(Long.valueOf(9), stored.getCategoryId());
        assertTrue(stored.isAppCenterShow);

        // Inserting an existing app id replaces that row, so "2" now has the name "B2".
        dao.insertAll(new ArrayList<>(List.of(entity("2", "B2"))));
        assertEquals("B2", dao.findById("2").getAppName());

        // the table then holds exactly the new list, in its order
        dao.replaceAll(new ArrayList<>(List.of(entity("3", "C"), entity("1", "A2"))));
        assertEquals(Arrays.asList("3C", "1A2"), seen);
        assertNull(dao.findById("2"));

        // Delete matches by id alone, so an entity with only id "3" and a null name removes the
        // row.
        dao.delete(entity("3", null));
        assertNull(dao.findById("3"));
        assertEquals(Arrays.asList("1A2"), seen);
        // The observer is removed, so it holds no reference to the DAO's live query after the
        // test.
        all.removeObserver(observer);
    }
}
