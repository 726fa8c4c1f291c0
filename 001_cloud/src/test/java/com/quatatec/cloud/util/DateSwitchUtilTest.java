/*
 * Calls DateSwitchUtil's range splitters with fixed yyyy-MM-dd dates and compares each returned
 * list of clauses with an expected list written as relaxed JSON. Each test covers one shape of
 * range: the same year or month, one year apart, several years apart, an open start, and birthday
 * ranges that keep only month and day. The later tests tie the two-digit month and day text to
 * TimeUtils.convertTime's stored parts and check the months-ago and text helpers. The tests share
 * no state.
 */
package com.quatatec.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/**
 * Date ranges to Solr year/month/day clauses, checked against hand-worked values.
 */
public class DateSwitchUtilTest {

    /**
     * Compares the clauses with hand-worked ones written as JSON.
     */
    private void assertClauses(String expected, List<?> clauses) {
        // Both sides go through JSON.parse, so key order and quote style do not count but value
        // types do: 11 and '11' compare unequal, which is why the expected text quotes some months
        // and not others. List order also counts.
        assertEquals(JSON.parse(expected), JSON.parse(JSON.toJSONString(clauses)));
    }

    @Test
    public void sameYearAndSameMonth() {
        // 2020-03-15 to 2020-06-05 is expected as the whole months between (April and May), then
        // the tail of March, then the head of June.
        assertClauses("[{AND:{Y:2020,M:'[04 TO 05]'}}, {AND:{Y:2020,M:'03',D:'[15 TO 31]'}}, {AND:{Y:2020,M:'06',D:'[01 TO 05]'}}]",
                DateSwitchUtil.switchYequal("Y", "M", "D", "2020-03-15", "2020-06-05"));
        // Within one month a single clause keeps the month and narrows the day; here the month is
        // expected as the number 11, not text.
        assertClauses("[{AND:{Y:2020,M:11,D:'[05 TO 20]'}}]",
                DateSwitchUtil.switchYMequal("Y", "M", "D", "2020-11-05", "2020-11-20"));
    }

    @Test
    public void oneYearApartAndMore() {
        // From 2019-11-20 to 2020-02-10 the expected clauses are the tail of November, the whole
        // month December, the head of February, then the whole month January of the second year.
        assertClauses("[{AND:{Y:2019,M:11,D:'[20 TO 31]'}}, {AND:{Y:2019,M:'[12 TO 12]'}}, "
                        + "{AND:{Y:2020,M:'02',D:'[01 TO 10]'}}, {AND:{Y:2020,M:'[01 TO 01]'}}]",
                DateSwitchUtil.switchYMgap1("Y", "M", "D", "2019-11-20", "2020-02-10"));
        // More than a year apart: the first year's partial December, the last year's partial
        // January, and the whole years 2019 to 2020 between them as one range.
        assertClauses("[{AND:{Y:2018,M:12,D:'[20 TO 31]'}}, {AND:{Y:2021,M:'01',D:'[01 TO 03]'}}, {AND:{Y:'[2019 TO 2020]'}}]",
                DateSwitchUtil.switchYMmore1("Y", "M", "D", "2018-12-20", "2021-01-03"));
        // An empty start opens the range: the head of March, the whole months of 2020 before it,
        // then every year up to 2019 with all months and days.
        assertClauses("[{AND:{Y:2020,M:'03',D:'[01 TO 09]'}}, {AND:{Y:2020,M:'[01 TO 02]'}}, "
                        + "{AND:{Y:'[* TO 2019]',M:'[01 TO 12]',D:'[01 TO 31]'}}]",
                DateSwitchUtil.switchYMD("Y", "M", "D", "", "2020-03-09"));
        // With both dates empty there is nothing to split.
        assertTrue(DateSwitchUtil.switchYMD("Y", "M", "D", "", "").isEmpty());
    }

    @Test
    public void birthdayMonthAndDayForms() {
        // the later date given first is swapped
        assertClauses("[{AND:{M:'[06 TO 07]'}}, {AND:{M:'05',D:'[20 TO 31]'}}, {AND:{M:'08',D:'[01 TO 10]'}}]",
                DateSwitchUtil.switchBirthDateMD("Y", "M", "D", "1990-08-10", "1985-05-20"));
        // An empty end date runs to the end of the year: the rest of November, then all of
        // December.
        assertClauses("[{AND:{M:11,D:'[28 TO 31]'}}, {AND:{M:'[12 TO 12]',D:'[01 TO 31]'}}]",
                DateSwitchUtil.switchBirthOneMD("Y", "M", "D", "2000-11-28", ""));
        // Two birthdays in the same month give one clause whatever their years, with the days in
        // order, 03 to 12.
        assertClauses("[{AND:{M:'07',D:'[03 TO 12]'}}]",
                DateSwitchUtil.switchBirthDateMequal("Y", "M", "D", "1999-07-12", "2001-07-03"));
    }

    @Test
    public void storedDatePartsMatchTheClauses() throws Exception {
        // NewSolrRead stores TimeUtils.convertTime's parts; the clauses compare them as two-digit text
        assertEquals("2026,03,10,05", TimeUtils.convertTime("20260305"));
        // A one-day range gives the same bound on both sides, in the same two-digit form as the
        // stored day 05.
        assertClauses("[{AND:{Y:2026,M:'03',D:'[05 TO 05]'}}]",
                DateSwitchUtil.switchYMequal("Y", "M", "D", "2026-03-05", "2026-03-05"));
    }

    @Test
    public void monthsAgoAndTextChecks() {
        Calendar calendar = Calendar.getInstance();
        // switchConsumeDate("6") is expected to be the date six months back in yyyy-MM-dd, while
        // "4" is expected to give today's date.
        calendar.add(Calendar.MONTH, -6);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()), DateSwitchUtil.switchConsumeDate("6"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), DateSwitchUtil.switchConsumeDate("4"));
        // A leading minus counts as numeric; a decimal point does not.
        assertTrue(DateSwitchUtil.isNumeric("-12"));
        assertFalse(DateSwitchUtil.isNumeric("1.5"));
        // A # makes the text special; Chinese characters and digits alone do not.
        assertTrue(DateSwitchUtil.isSpecial("会员#1"));
        assertFalse(DateSwitchUtil.isSpecial("会员1"));
    }
}
