/*
 * Hive aggregate that combines digit strings position by position, marking each position whose
 * summed digits are positive. iterate right-pads each non-null input with '0' to 400 characters
 * and stores it. terminatePartial and merge pass and append these lists. terminate always returns
 * 400 characters, which are all '0' for an empty group.
 */
package udf;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.exec.UDAF;
import org.apache.hadoop.hive.ql.exec.UDAFEvaluator;
import org.apache.hadoop.io.Text;

public class trace extends UDAF {
	
	 
	/**
	 * Sets the output width and the padded length of every stored string.
	 */
	private static int TRACE_LEN = 400;
 	  public static class Evaluator implements UDAFEvaluator {
 		  	private boolean mEmpty;
 		  	private int m;
 		  	private ArrayList<String> dateList;  
 		  	private ArrayList<Integer> sumList;  
 		  	
 		  	public Evaluator() {
 		  	      super();
 		  	      init();
 		  	}
	    
 		  	
 		    public void init() {
 		    	mEmpty = true;
 		    	
 		    	dateList = new ArrayList <String>() ;
 		    
 		    	sumList=new ArrayList<Integer>();
 			}
 		        
 		    /**
 		     * A null argument drops the row.
 		     */
 		    public boolean iterate(String past31days) {	    		
	    		if(past31days==null){
	    			return true;
	    		}
	    		// For example, "101" gets 397 zeros appended. Strings of 400 or more characters
	    		// are kept whole, and terminate reads only their first 400 positions.
	    		if(past31days.length()<TRACE_LEN){
	    			while(past31days.length()<TRACE_LEN){
	    				past31days = past31days+"0";
	    			}
	    			dateList.add(past31days);
	    			mEmpty = false;
	    		}
	    		else{
	    			dateList.add(past31days);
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
 		    	//计算31天序列的求和计算
 		    	int[] num = new int[TRACE_LEN];
 		    	int[] result = new int[TRACE_LEN];
 		    	char[] result_c = new char[TRACE_LEN];
 		    	// Every stored string is at least TRACE_LEN long, which keeps num[j] in range for
 		    	// each j.
 		    	for(int i=0;i<dateList.size();i++){
    		    	num = BinstrToIntArray(dateList.get(i));
    		    	for(int j=0;j<result.length;j++){
    		    		result[j] = result[j] + num[j];
    		    				  
    		    	}
 		    	}
 		    	//将结果只要大于0则置1
 		    	for(int j=0;j<result.length;j++){
 		    		if(result[j] > 0){
 		    			result_c[j] = '1';
 		    		}
 		    		else{
 		    			result_c[j] = '0';
 		    		}
 		    	}
 		    	
 		    	String out = new String(result_c);
 		    	
 		    	return new Text(out);
 		    }  
 		  }  
	    /**
	     * Subtracts '0' from each char, so '0'..'9' map to 0..9. Characters below '0' give
	     * negative values that can offset others in the sum.
	     */
	    public static int[] BinstrToIntArray(String binStr) { 
	        char[] temp=binStr.toCharArray(); 
	        int[] result=new int[temp.length]; 
 
	        for(int i=0;i<temp.length;i++) { 
	            result[i]=temp[i]-48; 
	        } 
	        return result; 
	    }
    /**
     * Sums the first five positions of three samples to 2, 9, 0, 1, 4 and prints "11011".
     */
    public static void main(String[] args){  
    	List<String> dateList = new ArrayList <String>() ;	   
    	int[] result= new int[5];
    	char[] result_c= new char[5];
    	dateList.add("100034340");dateList.add("19000");dateList.add("00011");
    	for(int i=0;i<dateList.size();i++){
	    	int a[]=BinstrToIntArray(dateList.get(i));
	    	for(int j=0;j<result.length;j++){
	    		result[j] = result[j] + a[j];
	    				  
	    	}
    	}
    	for(int j=0;j<result.length;j++){
    		if(result[j] > 0){
    			result_c[j] = '1';
    		}
    		else{
    			result_c[j] = '0';
    		}
    	}
    	
    	System.out.println(result_c);
    	
    	
    }  
	  
}
