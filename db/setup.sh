#!/usr/bin/env bash
# Creates the databases of a new installation and loads their schemas; run it again to start
# them empty. PostgreSQL must be running on localhost; the H2 files go under data/.
set -euo pipefail
cd "$(dirname "$0")/.."

psql_admin() {
    if [ "$(id -u)" = 0 ]; then su postgres -c "psql -q -v ON_ERROR_STOP=1 $*"; else psql -q -v ON_ERROR_STOP=1 -U postgres "$@"; fi
}
if [ -z "$(psql_admin -tAc "\"select 1 from pg_roles where rolname='telephone'\"")" ]; then
    psql_admin -c "\"create role telephone login password 'telephone'\""
fi
psql_admin -c "\"drop database if exists telephone\""
psql_admin -c "\"create database telephone owner telephone\""
if [ -f db/telephone.sql ]; then
    PGPASSWORD=telephone psql -q -v ON_ERROR_STOP=1 -h localhost -U telephone -d telephone -f db/telephone.sql
fi

mvn -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
h2() {
    java -cp "$(cat target/classpath.txt)" org.h2.tools.RunScript -user "" \
        -url "jdbc:h2:./data/$1;MODE=MSSQLServer;CASE_INSENSITIVE_IDENTIFIERS=TRUE" -script "db/$2"
}
mkdir -p "data/Common Data" data/ReportsData/Definition
h2 smp smp.sql
h2 corpreport corpreport.sql
h2 ListMgr0010_ListMgr0010 listmanager.sql
echo "Databases ready."
