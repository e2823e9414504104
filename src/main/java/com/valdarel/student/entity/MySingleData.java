/*
 * Keeps one process-wide holder for the city list, the chosen city name and id, and a
 * latitude/longitude pair; callers write through the upDate methods and read through the getters.
 */
package com.valdarel.student.entity;

import java.util.ArrayList;
import java.util.List;

/**
 *存储应用中需要共享的数据（单例）
 */

public class MySingleData {
	private static MySingleData instance = new MySingleData();
	private List<CityInfo> cityList=new ArrayList<>();
	private String CityName;
	private String CityId;
	private double Latitude;
	private double Longitude;
	
	private MySingleData(){}
	
	public static MySingleData getInstance(){
		return instance;
	}
	
	/**
	 * Clears and then copies, so the list object returned by getCityInfo stays the same one; a
	 * null argument throws after the clear and leaves it empty.
	 */
	public void upDateCityInfo(List<CityInfo> citylist){
		cityList.clear();
		cityList.addAll(citylist);
	}
	public void upDateCurrentCityName(String cityName){
		this.CityName=cityName;
	}
	public void upDateCurrentCityId(String Id){
		this.CityId=Id;
	}
	public void upDateLatitude(double Latitude){
		this.Latitude=Latitude;
	}
	public double getLatitude(){
		return Latitude;
	}
	public double getLongitude(){
		return Longitude;
	}
	public void upDateLongitude(double Longitude){
		this.Longitude=Longitude;
	}
	/**
	 * Returns the live list, so a later upDateCityInfo changes what earlier callers hold.
	 */
	public List<CityInfo> getCityInfo(){
		return cityList;
	}
	public String getCurrentCityName(){
		return CityName;
	}
	public String getCurrentCityId(){
		return CityId;
	}
	/**
	 * Scans in order and returns the first city whose name equals CityName, or null if none
	 * matches or no name is set.
	 */
	public CityInfo getCurrentCity() {
		CityInfo cityInfo=null;
		for(int i=0;i<cityList.size();i++){
			if(cityList.get(i).getName().equals(CityName)){
				cityInfo=cityList.get(i);
				break;
			}
		}
		return cityInfo;
	}
}
