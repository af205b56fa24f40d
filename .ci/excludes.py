#!/usr/bin/env python3
"""Remakes the compiler's <excludes> in pom.xml: every source file that does not compile yet.
A file stays out while it, or anything it uses, has a javac error: compile all (no -sourcepath),
drop the files with errors, compile again, until clean. .ci/out-of-build.txt lists the files that
stay out for good (second copies, other versions; see the README).
Run from the repo root after `mvn -B -ntp generate-sources` (it needs target/aar and the R files):
    python3 .ci/excludes.py"""
import glob, os, re, subprocess, sys
os.chdir(subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip())
roots = ['001_com/src/main/java/', '002_plugin/src/main/java/', 'stubs/']
subprocess.run(['mvn', '-B', '-ntp', '-q', 'dependency:build-classpath', '-DincludeScope=compile',
                '-Dmdep.outputFile=target/excludes-cp.txt'], check=True)
out = 'target/excludes'
subprocess.run(['rm', '-rf', out]); os.makedirs(out + '/jars')
for j in glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar'):
    subprocess.run(['cp', j, '%s/jars/%d.jar' % (out, len(os.listdir(out + '/jars')))])
cp = ':'.join([open('target/excludes-cp.txt').read().strip()] + glob.glob(out + '/jars/*.jar'))
files = sorted(f for r in roots for f in glob.glob(r + '**/*.java', recursive=True))
forced = set(l.strip() for l in open('.ci/out-of-build.txt') if l.strip())
rfiles = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
cur = set(files) - forced
while True:
    open(out + '/args', 'w').write('\n'.join(sorted(cur) + rfiles))
    p = subprocess.run(['javac', '-d', out + '/classes', '-cp', cp, '-implicit:none', '-proc:none', '-nowarn',
                        '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '-source', '8', '-target', '8',
                        '-Xlint:-options', '@' + out + '/args'], capture_output=True, text=True)
    errs = set(os.path.relpath(m.group(1)) for m in re.finditer(r'^(\S+\.java):\d+: error:', p.stderr, re.M))
    print('%d files, %d with errors' % (len(cur), len(errs)), file=sys.stderr)
    if not errs:
        break
    cur -= errs
rel = sorted(set(f[len(r):] for f in set(files) - cur for r in roots if f.startswith(r)))
pom = open('pom.xml').read()
a = pom.index('\n', pom.index('<!-- EXCLUDES-BEGIN')) + 1
b = pom.index('            <!-- EXCLUDES-END')
open('pom.xml', 'w').write(pom[:a] + ''.join('            <exclude>%s</exclude>\n' % x for x in rel) + pom[b:])
print('%d excludes written' % len(rel), file=sys.stderr)
