/*
 * Hive aggregate that counts how many neighbouring rows of a group, in sorted order, are both of
 * type "60play". Each non-null (time, playType) row is stored as a tab-joined string.
 * terminatePartial and merge move and append these lists between stages. terminate sorts the list
 * and counts adjacent "60play" pairs only when more than five rows are "60play"; otherwise it
 * returns 0.
 */
package udf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.hive.ql.exec.UDAF;
import org.apache.hadoop.hive.ql.exec.UDAFEvaluator;
import org.apache.hadoop.io.IntWritable;

public class filt extends UDAF {
	
	 
 	  public static class Evaluator implements UDAFEvaluator {
 		  	private boolean mEmpty;
 		 	private int mSum ;
 		  	private int m;
 		  	private ArrayList<String> dateList;  
 		  	private ArrayList<Integer> sumList;  
 		  	
 		  	public Evaluator() {
 		  	      super();
 		  	      init();
 		  	}
	    
 		  	
 		    public void init() {
 		    	// mSum is only added to in terminate, so clearing it here starts each result from
 		    	// zero.
 		    	mSum = 0;
 		    	mEmpty = true;
 		    	
 		    	dateList = new ArrayList <String>() ;
 		    
 		    	sumList=new ArrayList<Integer>();
 			}
 		        
 		    public boolean iterate(String time,String playType ) {  
 		    	if(time != null && playType != null ){
 		    			    		
 		    		dateList.add(time+"\t"+playType);
 		    		
 		    		mEmpty = false;
 		    	}
 			    return true;
 		    }  
 		  
 		    public ArrayList<String> terminatePartial() {  
 		    	return dateList;  
 		    }  
 		  
 		    public boolean merge(ArrayList<String> other) { 
 		    	if(other != null) {
 		    	  if(other.size()>0){
 		    			for (int i = 0;i < other.size();i++){
 		    		    	dateList.add(other.get(i));
 		    			}
 		    		};
 			      mEmpty = false;
 			    }
 			    return true;
 		    }  
 		  
 		    public IntWritable terminate() {
 		    	//如果不调用归并计算（merge），就直接使用迭代的结果(即terminatePartial的输出)  
 		    	  //如果调用了归并计算，就直接使用归并结果（即merge的输出 )  
 		    	Collections.sort(dateList);
 		    	// The helpers are instance methods of the outer class, so a throwaway instance is
 		    	// created to call them.
 		    	if(new filt().getPlay60Num(dateList)>5){
 		    	
 		    		for(int i=0;i<dateList.size();i++){
 		    			
 	    		    	// Each row from index 1 on is compared with the row before it, so a run of
 	    		    	// k consecutive "60play" rows adds k-1.
 	    		    	if((i!=0)&&(new filt().getPlay60Pair(dateList.get(i-1), dateList.get(i))==1)){
 	    		    		mSum = mSum+1;	    		    		
 	    		    	}
	    		    }
 		    		return new IntWritable(mSum);
 		    	}
 		    	else{
 		    		return new IntWritable(0);
 		    	}
 		    }  
	  }  

	/**
	 * Returns 1 only when both rows have "60play" after the first tab. If a row has no tab, split
	 * yields one element; the exception is caught and printed, and 0 is returned.
	 */
	public long getPlay60Pair(String row1,String row2){
		 long pair = 0;  
		 String type1;
		 String type2;
		 try {  
			 type1 = row1.split("\t")[1];
			 type2 = row2.split("\t")[1];
			 if("60play".equals(type1)&&("60play".equals(type2))) {  
				  pair = 1; 	   	       
				}     
			 } 
		 catch (Exception e) {  
			 e.printStackTrace();  
			}  
		 return pair;  
	}
	
	public int getPlay60Num(List<String> rows){
		int totalNum = 0;
		for(int i=0;i<rows.size();i++){
			// Unlike getPlay60Pair, a row without a tab throws ArrayIndexOutOfBoundsException here.
			if("60play".equals(rows.get(i).split("\t")[1])){
				totalNum +=1;
			}
		}
		return totalNum;
	}
    /**
     * Eight sample rows are "60play", which passes the threshold. After sorting, the adjacent
     * pairs are 003-004, 006-007 and the two 007 rows, so this prints check:3.
     */
    public static void main(String[] args){  
    	
    	int mSum = 0;
    	
    	List<String> dateList = new ArrayList <String>() ;	   
    	dateList.add("2013-11-11 14:00:001"+"\t"+"60play");
    	dateList.add("2013-11-11 14:00:002"+"\t"+"60play");
    	dateList.add("2013-11-11 14:00:003"+"\t"+"60play");
    	dateList.add("2013-11-11 14:00:004"+"\t"+"60play");
    	dateList.add("2013-11-11 14:00:005"+"\t"+"60play");
    	dateList.add("2013-11-11 14:00:006"+"\t"+"60play");
    	dateList.add("2013-11-11 14:00:007"+"\t"+"60play");
    	dateList.add("2013-11-11 14:00:001"+"\t"+"playstart");
    	dateList.add("2013-11-11 14:00:002"+"\t"+"playstart");
    	dateList.add("2013-11-11 15:00:003"+"\t"+"playstart");
    	dateList.add("2013-11-11 14:00:004"+"\t"+"playstart");
    	dateList.add("2013-11-11 14:00:005"+"\t"+"playstart");
    	dateList.add("2013-11-11 14:00:007"+"\t"+"60play");
    	
    	
    	
		if(new filt().getPlay60Num(dateList)>5){
    		
        	Collections.sort(dateList);
    		for(int i=0;i<dateList.size();i++){
    			System.out.println(dateList.get(i));
	    		if((i!=0)&&(new filt().getPlay60Pair(dateList.get(i-1), dateList.get(i))==1)){
	    			mSum = mSum+1;
	    		}
    		}
    		
    	}
    	else{
    		System.out.println("else:0");
		}
    	
    	System.out.println("check:"+mSum);
		
		
		
    	
    	
	   } 
}
