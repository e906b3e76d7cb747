-- The four functions as a Hive user calls them: mvn package -DskipTests exec:exec runs this script.
ADD JAR target/udf-1.0.jar;
CREATE TEMPORARY FUNCTION link AS 'udf.Link';
CREATE TEMPORARY FUNCTION newflag AS 'udf.NewFlag';
CREATE TEMPORARY FUNCTION filt AS 'udf.filt';
CREATE TEMPORARY FUNCTION trace AS 'udf.trace';

CREATE TABLE pv (uid STRING, city STRING, pv STRING) ROW FORMAT DELIMITED FIELDS TERMINATED BY '\t';
LOAD DATA LOCAL INPATH 'example/link.tsv' OVERWRITE INTO TABLE pv;
SELECT uid, link(city, pv) FROM pv GROUP BY uid;

CREATE TABLE visits (k STRING, firstday STRING, basic_date STRING, `start` STRING, length STRING) ROW FORMAT DELIMITED FIELDS TERMINATED BY '\t';
LOAD DATA LOCAL INPATH 'example/newflag.tsv' OVERWRITE INTO TABLE visits;
SELECT k, newflag(firstday, basic_date, `start`, length) FROM visits GROUP BY k;

CREATE TABLE plays (k STRING, `time` STRING, playType STRING) ROW FORMAT DELIMITED FIELDS TERMINATED BY '\t';
LOAD DATA LOCAL INPATH 'example/filt.tsv' OVERWRITE INTO TABLE plays;
SELECT k, filt(`time`, playType) FROM plays GROUP BY k;

CREATE TABLE days (k STRING, past_days STRING) ROW FORMAT DELIMITED FIELDS TERMINATED BY '\t';
LOAD DATA LOCAL INPATH 'example/trace.tsv' OVERWRITE INTO TABLE days;
SELECT k, trace(past_days) FROM days GROUP BY k;
