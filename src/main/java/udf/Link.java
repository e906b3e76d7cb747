/*
 * Hive aggregate that collects every non-null (city, pv) pair of a group and outputs them sorted
 * and joined into one text value. iterate adds rows to a list. terminatePartial hands that list to
 * the next stage, and merge appends lists from other evaluators to it. terminate sorts and joins
 * the list. The constructor calls init, so the list exists before the first call.
 */
package udf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.hive.ql.exec.UDAF;
import org.apache.hadoop.hive.ql.exec.UDAFEvaluator;
import org.apache.hadoop.io.Text;

public class Link extends UDAF {
	
	  public static class Evaluator implements UDAFEvaluator {
		  	private boolean mEmpty;
		  	private int m;
		  	private ArrayList<String> dateList;  
		  	private ArrayList<Integer> sumList;  
		  	private String temp ;
		  	private String temp1 ;
		  	
		  	public Evaluator() {
		  	      super();
		  	      init();
		  	}
	    
		  	
		    public void init() {  
		    	mEmpty = true;	    	
		    	dateList = new ArrayList <String>() ;	    
		    	sumList=new ArrayList<Integer>();
			}
		        
		    public boolean iterate(String city,String pv ) {  
		    	if(city !=null&&pv!=null){

		    		// Stored with a tab between city and pv so that terminate can split each entry
		    		// back on the tab.
		    		dateList.add(city+"\t"+pv);	    		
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
		  
		    public Text terminate() {
		    	//如果不调用归并计算（merge），就直接使用迭代的结果(即terminatePartial的输出) 
		    	  //如果调用了归并计算，就直接使用归并结果（即merge的输出 )  
		    	Collections.sort(dateList);
		    	// A group with no non-null pair gives NULL.
		    	if(dateList.size()==0){
		    		return null;
		    	}
		    	// Each entry becomes "city:pv" and the entries are joined by "_". For example,
		    	// sorted entries a<tab>1 and b<tab>2 give "a:1_b:2".
		    	temp1 = dateList.get(0).split("\t")[0]+":"+dateList.get(0).split("\t")[1];
		    	for(int i=1;i<dateList.size();i++){		    		
		    		temp = dateList.get(i).split("\t")[0]+":"+dateList.get(i).split("\t")[1] ;		    		
		    		temp1 = temp1 + "_" + temp ;    			    				    		
		    	}
		      return new Text(temp1);   
		    }  
		  }  
	    /**
	     * Checks the join step alone on three fixed entries without sorting, so they print in
	     * insertion order.
	     */
	    public static void main(String[] args){  
	    	List<String> dateList = new ArrayList <String>() ;	   
	    	dateList.add("北京\t10");dateList.add("难京\t11");dateList.add("张三\t1");
	    	
	    	String temp1 = dateList.get(0).split("\t")[0]+":"+dateList.get(0).split("\t")[1];
	    	for(int i=1;i<dateList.size();i++){
	    		
	    		String temp = dateList.get(i).split("\t")[0]+":"+dateList.get(i).split("\t")[1] ;		    		
	    		temp1 = temp1 + "_" + temp ;    			    				    		
	    	}
	    	
	    	System.out.println(temp1);
	    	
	    	
	    	
	    }  
	  
}
