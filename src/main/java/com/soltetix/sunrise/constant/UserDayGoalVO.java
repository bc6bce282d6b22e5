/*
 * Serializable holder for one user's daily targets on a date: steps and calories as boxed Integers
 * and sleep as a java.sql.Time.
 */
package com.soltetix.sunrise.constant;

import java.io.Serializable;
import java.sql.Time;

/**
 * @描述：用户每日目标
 */

public class UserDayGoalVO implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private Long userid;

    private String date;

    private Integer stepsDayGoal;

    private Integer caloriesDayGoal;

    private Time sleepDayGoal;

    public UserDayGoalVO(Long userid, String date, Integer stepsDayGoal, Integer caloriesDayGoal, Time sleepDayGoal){
        this.userid = userid;
        this.date = date;
        this.stepsDayGoal = stepsDayGoal;
        this.caloriesDayGoal = caloriesDayGoal;
        this.sleepDayGoal = sleepDayGoal;
    }

    public UserDayGoalVO(){
        super();
    }

    /**
     * The getter returns int, so the Integer is unboxed and throws NullPointerException while
     * still null, as after the no-arg constructor; set it first.
     */
    public int getStepsDayGoal(){
        return stepsDayGoal;
    }

    public void setStepsDayGoal(int stepsDayGoal){
        this.stepsDayGoal = stepsDayGoal;
    }

    /**
     * Same unboxing rule as getStepsDayGoal: a null caloriesDayGoal throws here.
     */
    public int getCaloriesDayGoal(){
        return caloriesDayGoal;
    }

    public void setCaloriesDayGoal(int caloriesDayGoal){
        this.caloriesDayGoal = caloriesDayGoal;
    }

    public Time getSleepDayGoal(){
        return sleepDayGoal;
    }

    public void setSleepDayGoal(Time sleepDayGoal){
        this.sleepDayGoal = sleepDayGoal;
    }

    public String getDate(){
        return date;
    }

    public void setDate(String date){
        this.date = date;
    }

    public Long getUserid(){
        return userid;
    }

    public void setUserid(Long userid){
        this.userid = userid;
    }
}
