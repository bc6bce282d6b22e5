/*
 * Serializable pair of a user's world ranking and ranking among friends, as nullable Integers; the
 * no-arg constructor leaves both null.
 */
package com.soltetix.sunrise.constant;

import java.io.Serializable;

public class UserRangeData implements Serializable {
    /**
    * 用户排名数据返回类
    */

    private static final long serialVersionUID = 1L;

    public UserRangeData(Integer rankingWorld, Integer rankingFriends){
        this.rankingWorld = rankingWorld;
        this.rankingFriends = rankingFriends;
    }

    public UserRangeData(){}

    /**
    * 世界排名
    */
    private Integer rankingWorld;

    /**
     * 朋友间排名
     */
    private Integer rankingFriends;

    public Integer getRankingWorld(){
        return rankingWorld;
    }

    public void setRankingWorld(Integer rankingWorld){
        this.rankingWorld = rankingWorld;
    }

    public Integer getRankingFriends(){
        return rankingFriends;
    }

    public void setRankingFriends(Integer rankingFriends){
        this.rankingFriends = rankingFriends;
    }
}
