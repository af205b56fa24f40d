package com.velvovio.notelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvovio.notelib.activity.ChooseDateTimeActivity;
import com.velvovio.notelib.activity.NewNoteActivity;
import com.velvovio.notelib.activity.NoteListActivity;
import com.velvovio.notelib.alarm.AlarmReceiver;
import com.velvovio.notelib.alarm.OnBootUpAlarmScheduler;
import com.velvovio.notelib.alarm.OnBootUpReceiver;
import com.velvovio.notelib.database.DatabaseHelper;
import com.velvovio.notelib.database.daos.Note;
import com.velvovio.notelib.database.daos.NoteDao;
import com.velvovio.notelib.timepicker.LoopView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the helper is a process-wide singleton: open it on this test's own database
        Field f = DatabaseHelper.class.getDeclaredField("daoSession");
        f.setAccessible(true);
        f.set(DatabaseHelper.getInstance(), null);
        DatabaseHelper.getInstance().init(app);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private NoteDao dao() {
        return DatabaseHelper.getInstance().getDaoSession().getNoteDao();
    }

    private NewNoteActivity saveNewNote(String text) {
        NewNoteActivity a = Robolectric.buildActivity(NewNoteActivity.class, new Intent(app, NewNoteActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        a.findViewById(R.id.btn_save).performClick();
        return a;
    }

    @Test
    public void writeEditAndDeleteNote() {
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        list.findViewById(R.id.tv_newnote).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NewNoteActivity.class.getName(), next.getComponent().getClassName());

        NewNoteActivity a = saveNewNote("buy milk");
        assertTrue(a.isFinishing());
        List<Note> notes = dao().loadAll();
        assertEquals(1, notes.size());
        Note note = notes.get(0);
        assertEquals("buy milk", note.getContent());

        // edit: opened by its key
        Intent edit = new Intent(app, NewNoteActivity.class).putExtra("notekey", note.getKey());
        NewNoteActivity e = Robolectric.buildActivity(NewNoteActivity.class, edit).setup().get();
        EditText content = e.findViewById(R.id.et_content);
        assertEquals("buy milk", content.getText().toString());
        assertEquals("编辑笔记", ((TextView) e.findViewById(R.id.tv_title)).getText().toString());
        content.setText("buy bread");
        e.findViewById(R.id.btn_save).performClick();
        dao().detachAll();
        assertEquals("buy bread", dao().loadAll().get(0).getContent());
        assertEquals(1, dao().count());

        // delete through the confirm menu
        NewNoteActivity d = Robolectric.buildActivity(NewNoteActivity.class, edit).setup().get();
        d.findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = ((android.support.v7.app.AlertDialog) dialog).getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertEquals(0, dao().count());
        assertTrue(d.isFinishing());
    }

    @Test
    public void aNoteKeyThatIsNotStoredOpensAsANewNote() {
        Intent gone = new Intent(app, NewNoteActivity.class).putExtra("notekey", "1700000000000");
        NewNoteActivity a = Robolectric.buildActivity(NewNoteActivity.class, gone).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("kept anyway");
        a.findViewById(R.id.btn_save).performClick();
        assertTrue(a.isFinishing());
        assertEquals("kept anyway", dao().loadAll().get(0).getContent());
        assertEquals(1, dao().count());
    }

    @Test
    public void listModeShowsImportantNotesFirst() {
        saveNewNote("plain note");
        dao().insert(new Note(null, "42", "top note", "1", "0", "0", "" + System.currentTimeMillis()));
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        list.findViewById(R.id.iv_switch).performClick(); // calendar -> list
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        // rows: [重要内容] top note [今天] plain note [未来] empty [更早] empty
        assertEquals(8, rv.getAdapter().getItemCount());
        assertEquals("重要内容", ((TextView) rv.getChildAt(0).findViewById(R.id.grouptitle)).getText().toString());
        assertEquals("top note", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_notecontent)).getText().toString());
        assertEquals("plain note", ((TextView) rv.getChildAt(3).findViewById(R.id.tv_notecontent)).getText().toString());

        // the next day: today's note is an earlier one; the day before: a future one
        list.findViewById(R.id.btn_nextDay).performClick();
        assertEquals("plain note", noteAt(rv, 7));
        list.findViewById(R.id.btn_lastDay).performClick();
        list.findViewById(R.id.btn_lastDay).performClick();
        assertEquals("plain note", noteAt(rv, 5));
        assertEquals("top note", noteAt(rv, 1));
    }

    private static String noteAt(RecyclerView rv, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_notecontent)).getText().toString();
    }

    @Test
    public void chooseDateTimeReturnsPickedInstant() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2025, Calendar.MARCH, 15, 14, 30);
        Intent in = new Intent(app, ChooseDateTimeActivity.class).putExtra("datetime", c.getTimeInMillis());
        ActivityController<ChooseDateTimeActivity> ctl = Robolectric.buildActivity(ChooseDateTimeActivity.class, in).setup();
        assertEquals("2025年3月", ((TextView) ctl.get().findViewById(R.id.tv_yearmonth)).getText().toString());
        ctl.get().findViewById(R.id.btn_save).performClick();
        Intent result = shadowOf(ctl.get()).getResultIntent();
        long set = result.getLongExtra("timeset", 0);
        assertEquals(c.getTimeInMillis() / 1000, set / 1000);
    }

    @Test
    public void alarmIsSetOnSaveFiresAndIsSetAgainAfterBoot() throws Exception {
        long when = System.currentTimeMillis() + 3600_000L;
        NewNoteActivity a = Robolectric.buildActivity(NewNoteActivity.class, new Intent(app, NewNoteActivity.class)).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("call mum");
        a.findViewById(R.id.iv_alarm).performClick(); // no time yet: opens the picker
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseDateTimeActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("timeset", when));
        a.findViewById(R.id.btn_save).performClick();

        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = am.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(when, alarm.getTriggerAtMs());

        // the alarm goes off with the intent it was set with: a notification under this note's id
        long id = dao().loadAll().get(0).getId();
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertNotNull(shadowOf(nm).getNotification("AlarmReceiver", (int) id));

        // reboot: alarms are gone, the boot receiver starts the scheduler, which sets them again
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        assertEquals(null, am.getNextScheduledAlarm());
        // the app's own start (MApplication) has started WLLService already
        shadowOf(app).clearStartedServices();
        new OnBootUpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(OnBootUpAlarmScheduler.class.getName(), service.getComponent().getClassName());
        ServiceController<OnBootUpAlarmScheduler> sc = Robolectric.buildService(OnBootUpAlarmScheduler.class, service).create();
        // what its worker thread runs for the start request
        java.lang.reflect.Method handle = OnBootUpAlarmScheduler.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(sc.get(), service);
        assertEquals(when, am.getNextScheduledAlarm().getTriggerAtMs());

        // the note's alarm is switched off and saved: its notification goes
        Intent edit = new Intent(app, NewNoteActivity.class).putExtra("notekey", dao().loadAll().get(0).getKey());
        NewNoteActivity e = Robolectric.buildActivity(NewNoteActivity.class, edit).setup().get();
        e.findViewById(R.id.iv_alarm).performClick();
        e.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals(null, am.getNextScheduledAlarm());
    }

    private long pick(ChooseDateTimeActivity a) {
        a.findViewById(R.id.btn_save).performClick();
        return shadowOf(a).getResultIntent().getLongExtra("timeset", 0);
    }

    @Test
    public void twelveOClockIsNoonInTheAfternoonAndMidnightInTheMorning() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2025, Calendar.MARCH, 15, 14, 30);
        Intent in = new Intent(app, ChooseDateTimeActivity.class).putExtra("datetime", c.getTimeInMillis());
        ChooseDateTimeActivity a = Robolectric.buildActivity(ChooseDateTimeActivity.class, in).setup().get();
        LoopView hour = a.findViewById(R.id.picker_hour);
        hour.moveBy(10, true); // 下午 02 -> 下午 12
        c.set(Calendar.HOUR_OF_DAY, 12);
        assertEquals(c.getTimeInMillis() / 1000, pick(a) / 1000);
        ((LoopView) a.findViewById(R.id.picker_meridian)).moveBy(1, true); // -> 上午 12
        c.set(Calendar.HOUR_OF_DAY, 0);
        assertEquals(c.getTimeInMillis() / 1000, pick(a) / 1000);
        hour.moveBy(12, true); // a full turn of the wheel changes nothing
        assertEquals(c.getTimeInMillis() / 1000, pick(a) / 1000);

        // a noon alarm opens on 12 and is kept as it was
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 5);
        in.putExtra("datetime", c.getTimeInMillis());
        ChooseDateTimeActivity b = Robolectric.buildActivity(ChooseDateTimeActivity.class, in).setup().get();
        assertEquals(11, ((LoopView) b.findViewById(R.id.picker_hour)).getSelectedItem());
        assertEquals(c.getTimeInMillis() / 1000, pick(b) / 1000);
    }
}
