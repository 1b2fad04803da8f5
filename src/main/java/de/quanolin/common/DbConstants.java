/*
 * Names the database file, its CRIMES and CHANGELOGS tables and their columns, which the database
 * helper uses for its queries and cursor lookups. Crime and changelog text columns come in _DE and
 * _EN pairs, and the helper picks one of each pair from the default locale.
 */
package de.quanolin.common;

public final class DbConstants
{
    public static String databaseFileName = "CRIMESCENES.DB";
    public static String crimesTable = "CRIMES";
    public static String changelogsTable = "CHANGELOGS";
    public static String idColumn = "_ID";
    public static String displayIdColumn = "DISPLAY_ID";
    public static String titleDeColumn = "TITLE_DE";
    public static String titleEnColumn = "TITLE_EN";
    public static String questionDeColumn = "QUESTION_DE";
    public static String questionEnColumn = "QUESTION_EN";
    public static String answerDeColumn = "ANSWER_DE";
    public static String answerEnColumn = "ANSWER_EN";
    public static String imageColumn = "IMAGE";
    public static String solvedColumn = "SOLVED";
    public static String authorColumn = "AUTHOR";
    /**
     * UNLOCKED drives the query filters and the restored flag, while AVAILABLE is what readCrimes
     * copies into a crime's unlocked field.
     */
    public static String unlockedColumn = "UNLOCKED";
    public static String availableColumn = "AVAILABLE";

    public static String versionCodeColumn = "VERSIONCODE";
    public static String versionNameColumn = "VERSIONNAME";
    public static String changelogDeColumn = "CHANGELOG_DE";
    public static String changelogEnColumn = "CHANGELOG_EN";
}
