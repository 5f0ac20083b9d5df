/*
 * ActiveAndroid table of search terms with the time each was saved, queried by substring.
 */
package com.pelnetor.cloud.player.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SearchHistory")
public class SearchHistory extends Model {

    /**
     * REPLACE on conflict means saving a term again swaps in a new row, so its dateTime moves to
     * the latest save.
     */
    @Column(index = true, name = "term", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String term;

    @Column(name = "dateTime")
    public long dateTime;

    public static void addSearchTerm(String term) {
        SearchHistory h = new SearchHistory();
        h.term = term;
        h.dateTime = System.currentTimeMillis();
        h.save();
    }

    public static List<SearchHistory> findByTerm(String term) {
        // Single quotes are dropped before the term goes inside the quoted LIKE pattern, so
        // "rock'n" matches stored terms containing "rockn", newest first.
        term = term.replaceAll("'", "");
        String where = "term LIKE '%" + term + "%'";
        List<SearchHistory> histories = new Select().from(SearchHistory.class).where(where).orderBy("dateTime DESC").execute();
        return histories;
    }
}
