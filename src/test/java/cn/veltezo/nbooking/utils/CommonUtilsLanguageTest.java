/*
 * Checks that CommonUtils looks a text up by its key in the language stored in preferences, and
 * that the word_cn and word_en tables are first filled by WriteDataToSpService and then
 * overwritten by insertLanguageVa. chooseEnglish writes the language choice that every lookup
 * after it reads. rows reads the tables directly, so the test sees what is stored and not only
 * what a lookup returns.
 */
package cn.veltezo.nbooking.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;

import cn.veltezo.nbooking.db.DBOpneHelper;
import cn.veltezo.nbooking.service.WriteDataToSpService;
import cn.veltezo.nbooking.testsupport.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsLanguageTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private void chooseEnglish(boolean english) {
        // "1" selects English and "0" Chinese, as the assertions after each call show.
        SharedPreferencesHelper.set(ctx, "my_languare", "wh_languare", english ? "1" : "0");
    }

    /** word_text of every word_name=key row in table, joined with '|'. */
    private static String rows(String table, String key) {
        // Queries the helper's database directly, with the key as a bound argument; no match gives
        // "", and a key stored twice would give "a|b", so comparing to a single text also proves
        // there is only one row.
        Cursor c = DBOpneHelper.getInstance().getReadableDatabase()
                .rawQuery("select word_text from " + table + " where word_name=?", new String[]{key});
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(sb.length() == 0 ? "" : "|").append(c.getString(0));
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void textComesInTheChosenLanguage() {
        chooseEnglish(false);
        assertEquals("确定", CommonUtils.curseLanguageVa(ctx, "m_sure"));
        assertEquals("%1$s<font color=\"#F08300\">%2$s</font>", CommonUtils.curseLanguageVa(ctx, "change_to_theme_color"));
        chooseEnglish(true);
        assertEquals("OK", CommonUtils.curseLanguageVa(ctx, "m_sure"));
        // A key with no text is returned unchanged rather than as null.
        assertEquals("no_such_key", CommonUtils.curseLanguageVa(ctx, "no_such_key"));
    }

    @Test
    public void bundledTextsFillTheTablesAndServerUpdatesReplaceThem() {
        // As LaunchActivity starts it on first run or a new version: the texts go in on its worker.
        final WriteDataToSpService service = Robolectric.buildIntentService(WriteDataToSpService.class)
                .create().startCommand(0, 1).get();
        // The service does its work off the main thread and stops itself when done; until keeps
        // running the main looper and polling, so that stop can be seen.
        Ui.until("the service's work", () -> shadowOf(service).isStoppedBySelf());
        assertEquals("确定", rows("word_cn", "m_sure"));
        assertEquals("OK", rows("word_en", "m_sure"));

        // Type 2 writes the Chinese table and replaces the bundled row rather than adding one,
        // since rows still returns a single text.
        CommonUtils.insertLanguageVa(ctx, 2, "m_sure", "好的");
        assertEquals("好的", rows("word_cn", "m_sure"));
        chooseEnglish(false);
        assertEquals("好的", CommonUtils.curseLanguageVa(ctx, "m_sure"));

        // LaunchActivity passes 3 for both languages' entries: the text decides the table.
        CommonUtils.insertLanguageVa(ctx, 3, "m_sure", "Fine");
        // The Chinese row keeps its text after the Latin text was written, which shows that text
        // went only to word_en.
        assertEquals("好的", CommonUtils.curseLanguageVa(ctx, "m_sure"));
        chooseEnglish(true);
        assertEquals("Fine", CommonUtils.curseLanguageVa(ctx, "m_sure"));
        assertEquals("Fine", rows("word_en", "m_sure"));
    }
}
