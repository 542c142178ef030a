#!/usr/bin/env bash
# Creates the databases of a new installation and loads their schemas; run it again to start
# them empty. PostgreSQL must be running on localhost; the H2 files go under data/.
set -euo pipefail
cd "$(dirname "$0")/.."

psql_admin() {
    if [ "$(id -u)" = 0 ]; then su postgres -c "PGOPTIONS=--client-min-messages=warning psql -q -v ON_ERROR_STOP=1 $*"; else psql -q -v ON_ERROR_STOP=1 -U postgres "$@"; fi
}
if [ -z "$(psql_admin -tAc "\"select 1 from pg_roles where rolname='telephone'\"")" ]; then
    psql_admin -c "\"create role telephone login password 'telephone'\""
fi
# telephone for the program, telephonetest for the tests (mvn verify empties its tables)
for database in telephone telephonetest; do
    psql_admin -c "\"drop database if exists $database\""
    psql_admin -c "\"create database $database owner telephone\""
    PGOPTIONS=--client-min-messages=warning PGPASSWORD=telephone psql -q -v ON_ERROR_STOP=1 -h localhost \
        -U telephone -d $database -f db/telephone.sql
done

mvn -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
h2() {
    java -cp "$(cat target/classpath.txt)" org.h2.tools.RunScript -user "" \
        -url "jdbc:h2:./data/$1;MODE=MSSQLServer;CASE_INSENSITIVE_IDENTIFIERS=TRUE" -script "db/$2"
}
mkdir -p "data/Common Data" data/ReportsData/Definition data/Tomcat/webapps/reporting
h2 smp smp.sql
h2 corpreport corpreport.sql
h2 ListMgr0010_ListMgr0010 listmanager.sql
echo "Databases ready."
