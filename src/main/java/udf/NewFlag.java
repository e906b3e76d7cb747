/*
 * Hive aggregate that returns "1" or "0" for a group by testing whether the day offset of its
 * earliest row falls inside a window. Each row's four arguments are stored as one tab-joined
 * string. terminatePartial and merge pass these lists between stages and append them. terminate
 * sorts the list and uses only the first entry. It counts the days from firstday to basic_date
 * with getDaySub, then tests whether that count plus one lies between start and start+length-1.
 */
package udf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.hadoop.hive.ql.exec.UDAF;
import org.apache.hadoop.hive.ql.exec.UDAFEvaluator;
import org.apache.hadoop.io.Text;

public class NewFlag extends UDAF {
	
	private static int TRACE_LEN = 400;
	  public static class Evaluator implements UDAFEvaluator {
		  	private boolean mEmpty;
		  	private ArrayList<String> dateList;  
		  	private ArrayList<Integer> sumList;  
		  	int start;
		  	int length;
		  	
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
		     * Rows with any null argument are skipped. start_s and length_s must be integer text,
		     * or Integer.parseInt throws NumberFormatException.
		     */
		    public boolean iterate(String firstday,String basic_date,String start_s,String length_s ) {  
		    	if(firstday !=null&&basic_date!=null&&start_s!=null&&length_s!=null){
		    	start = Integer.parseInt(start_s);
		    	length = Integer.parseInt(length_s);
		    		dateList.add(firstday+"\t"+basic_date+"\t"+start+"\t"+length);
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
		    	if(dateList.size()==0){
		    		return null;
		    	}
		    	
		    	//计算flag
		    	String firstdate = dateList.get(0).split("\t")[0];
		    	String basicdate = dateList.get(0).split("\t")[1];
		    		// The offset counts the first day as 1. For example, 20131111 to 20131113 is 2
		    		// days, giving 3; with start 1 and length 3 the window is 1..3, so the result
		    		// is "1".
		    		long first_tag = getDaySub(firstdate,basicdate)+1;
		    		int first_s = Integer.parseInt(dateList.get(0).split("\t")[2]);
		    		int first_e = Integer.parseInt(dateList.get(0).split("\t")[3]);
		    		String out;
		    		if(first_tag>=first_s&&first_tag<=first_s+first_e-1){
		    			out="1";
		    		}
		    		else{
		    			out="0";
		    		}
		    		
		    	return new Text(out);
		    }  
		  }
		  
	  /**
	   * Returns whole days from beginDateStr to endDateStr, negative when the end is earlier.
	   * Rounding the millisecond gap divided by 86400000 absorbs hour shifts such as
	   * daylight-saving changes. SimpleDateFormat is lenient by default, so an out-of-range month
	   * rolls into a later date. Unparseable text prints a stack trace and yields 0.
	   */
	  public static long getDaySub(String beginDateStr,String endDateStr)
	  {
	      long day=0;
	      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	      Date beginDate;
	      Date endDate;
	      
	      try
	      {
	          beginDate = format.parse(beginDateStr);
	          endDate= format .parse(endDateStr);
	          day=Math.round((endDate.getTime()-beginDate.getTime())/(24*60*60*1000.0));
	          
	       } catch (ParseException e)
	       {
	           e.printStackTrace();
	       }
	      
	      return day;
	   }
    /**
     * Prints the sorted sample rows and the flag for the earliest one, then a subtraction check
     * that prints 1.
     */
    public static void main(String[] args){  
    	//计算flag状态
    	List<String> dateList = new ArrayList <String>() ;	   
    	dateList.add("20130121\t20131113\t1\t3");
    	dateList.add("20131111\t20131113\t1\t3");
    	dateList.add("20131901\t20131113\t1\t3");
    	
    	Collections.sort(dateList);
    	
    	for(int i=0;i<dateList.size();i++){
    		System.out.println(dateList.get(i));
    	}
    	
    	String firstdate = dateList.get(0).split("\t")[0];
    	System.out.println(firstdate);
    	String basicdate = dateList.get(0).split("\t")[1];
    	System.out.println(basicdate);
    	long first_tag = getDaySub(firstdate,basicdate)+1;
    	System.out.println(first_tag);
    	int first_s = Integer.parseInt(dateList.get(0).split("\t")[2]);
    	int first_e = Integer.parseInt(dateList.get(0).split("\t")[3]);
    	char out;
    	if(first_tag>=first_s&&first_tag<=first_s+first_e-1){
    		out = '1';
    	}
    	else {
			out='0';
		}
    	System.out.println(out);
    	
		String a = "11";
    	String b = "12";
    	
    	int c = Integer.parseInt(a);
    	int d = Integer.parseInt(b);
    	c = d-c;
    	System.out.println(c);
    	
    	
    }  
	  
}
