package com.brivivel.android.app.model.timeline.quickpoll;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QuickPollEntry {
    public String id;
    public String question;
    /**
     * at most 5 are shown
     */
    public List<String> options;
    public Date createdAt;
    /**
     * 1-based number of the option the user voted for; 0 = not voted
     */
    public int voted;
    /**
     * time of the user's vote in this session; 0 once the results are asked for
     */
    public long votedAt;
    /**
     * whether voters may see the results
     */
    public boolean isPublic;
    /**
     * 1-based option number -> votes
     */
    public HashMap<Integer, Integer> stat;
    /**
     * total votes
     */
    public int votes;
}
